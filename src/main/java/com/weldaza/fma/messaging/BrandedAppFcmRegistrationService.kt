/*
 * Runs one device registration per start. It asks Firebase for this device's token, which arrives
 * asynchronously, then hands the stored gym id and the token to RegisterDeviceRequest. Each exit
 * path calls stopSelf with its own startId, so the service stops once the most recent start has
 * finished. START_NOT_STICKY keeps the system from restarting it after it is killed.
 */
package com.weldaza.fma.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.google.firebase.messaging.FirebaseMessaging
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import requests.RegisterDeviceRequest
import v1.GymIdStorage

/**
 * Started by FcmRegistrationHelper.registerDevice: with [EXTRA_SEND_TOKEN], fetches this device's FCM
 * token and registers it with the selected gym on the club's server, then stops.
 */
class BrandedAppFcmRegistrationService : Service() {

    /**
     * Resolved by the qualifier name bound in pushModule; the two names must match for the
     * injection to work.
     */
    private val gymIdStorage: GymIdStorage by inject(named("bma.gym_id.storage"))

    /**
     * The service is only started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start without the extra set to true does nothing and stops at once.
        if (intent?.getBooleanExtra(EXTRA_SEND_TOKEN, false) != true) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        // This listener runs later, after onStartCommand has already returned.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Logger.debug("Unable to fetch FCM Registration Token")
                stopSelf(startId)
                return@addOnCompleteListener
            }
            RegisterDeviceRequest(
                gymIdStorage.getGymId().toString(),
                task.result,
                { registered ->
                    Logger.debug("Server registration complete: %1\$s", registered)
                    // The service stops whether the server registration succeeds or fails.
                    stopSelf(startId)
                },
                { error ->
                    Logger.debug("Server registration fail: %1\$s", error.message)
                    stopSelf(startId)
                },
            ).execute()
        }
        return START_NOT_STICKY
    }

    companion object {
        /**
         * The intent extra that asks the service to send the token.
         */
        const val EXTRA_SEND_TOKEN = "BrandedAppFcmRegistrationService.EXTRA_SEND_TOKEN"
    }
}
