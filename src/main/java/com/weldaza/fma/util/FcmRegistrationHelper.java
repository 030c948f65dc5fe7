/*
 * Registers or unregisters the device for Firebase Cloud Messaging depending on the notification
 * preference. registerDevice starts BrandedAppFcmRegistrationService when notifications are
 * enabled or the call is forced, provided Google Play services is available.
 * unregisterDeviceIfDisabled acts when the preference is off: it fetches the current token
 * asynchronously and sends an UnregisterDeviceRequest carrying it and the gym id, with the result
 * reported to onUnregisterSuccess or onUnregisterFailure. Both paths apply the settings XML
 * defaults before reading the preference, which defaults to false.
 */
package com.weldaza.fma.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.VolleyError;
import com.weldaza.centralymca.R;
import com.weldaza.fma.messaging.BrandedAppFcmRegistrationService;
import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.Lazy;

import logging.Logger;

import org.koin.java.KoinJavaComponent;

import org.koin.core.qualifier.QualifierKt;

import requests.UnregisterDeviceRequest;

import v1.GymIdStorage;

import com.google.android.gms.tasks.Task;

public class FcmRegistrationHelper {

    /**
     * Resolved from Koin under the named qualifier only on the first getValue(), which happens in
     * onTokenFetched.
     */
    private static final Lazy<GymIdStorage> gymIdStorage =
            KoinJavaComponent.inject(GymIdStorage.class, QualifierKt.named("bma.gym_id.storage"));

    public static void cancelNotification(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The string resource id doubles as the notification id, so only a notification posted
            // with that same int id is cleared.
            notificationManager.cancel(R.string.bma_app_name);
        }
    }

    private static void onUnregisterSuccess(Boolean unregistered) {
        AnalyticsTracker.getInstance().trackEvent("UserUnRegisteredOnGCM");
        Logger.debug("Server un-registration complete: %1$s", unregistered);
    }

    private static void onUnregisterFailure(VolleyError error) {
        Logger.debug("Server un-registration fail: %1$s", error.getMessage());
    }

    /**
     * A failed token fetch is logged and nothing is sent to the server. On success the result is
     * cast to String.
     */
    private static void onTokenFetched(Task task) {
        if (!task.isSuccessful()) {
            Logger.debug("Unable to fetch FCM Registration Token");
            return;
        }
        // Get new FCM registration token
        String token = (String) task.getResult();
        Logger.debug("Device Token Id %1$s", token);
        new UnregisterDeviceRequest(
                String.valueOf(gymIdStorage.getValue().getGymId()),
                token,
                FcmRegistrationHelper::onUnregisterSuccess,
                FcmRegistrationHelper::onUnregisterFailure
        ).execute();
    }

    private static void startRegistrationService(Context context) {
        int state = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Returns without starting the service whenever Play services reports anything other than
        // SUCCESS, including when it needs an update.
        if (state != ConnectionResult.SUCCESS) return;
        Intent intent = new Intent(context, BrandedAppFcmRegistrationService.class);
        intent.putExtra(BrandedAppFcmRegistrationService.EXTRA_SEND_TOKEN, true);
        context.startService(intent);
    }

    public static void registerDevice(Activity context, boolean force) {
        // Re-enables automatic token generation in case it was turned off, so the registration
        // service can obtain a token.
        if(!FirebaseMessaging.getInstance().isAutoInitEnabled()) {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        }
        // With readAgain=false, XML defaults are written only on the first call, so a value the
        // user chose is never overwritten.
        PreferenceManager.setDefaultValues(context, R.xml.activity_settings, false);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String keyNotification = context.getString(R.string.preference_key_notification);
        boolean notificationsEnabled = sharedPreferences.getBoolean(keyNotification, false);
        Logger.debug("RegisterDevice: [ %s :  %s, notificationEnabled=%s ]", context.getClass().getSimpleName(), String.valueOf(force), String.valueOf(notificationsEnabled));
        // force bypasses the preference, for example to register right after the user enables
        // notifications.
        if (notificationsEnabled || force) {
            startRegistrationService(context);
        }
    }

    public static void unregisterDeviceIfDisabled(Context context) {
        PreferenceManager.setDefaultValues(context, R.xml.activity_settings, false);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String keyNotification = context.getString(R.string.preference_key_notification);
        boolean notificationsEnabled = sharedPreferences.getBoolean(keyNotification, false);
        if (!notificationsEnabled) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(FcmRegistrationHelper::onTokenFetched);
        }
    }
}
