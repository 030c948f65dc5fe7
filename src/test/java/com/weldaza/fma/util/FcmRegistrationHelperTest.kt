/*
 * Runs app start from SplashActivity against a local ApiServer and checks push registration. With
 * Play services available through ShadowGoogleApiAvailability and notifications on, the splash
 * starts BrandedAppFcmRegistrationService. The test then builds and runs that service itself, and
 * the token should land in gym 101's device set. With notifications off, no service is started and
 * only this device's token leaves the set. Without the shadow, nothing starts. An unknown gym
 * makes the service stop itself with nothing recorded. Each test first stores gym id 101 and
 * starts a fresh server.
 */
package com.weldaza.fma.util

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import com.google.firebase.messaging.FirebaseMessaging
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.geofence.NotificationFactory
import com.weldaza.fma.messaging.BrandedAppFcmRegistrationService
import com.weldaza.fma.model.Visit
import host.ApiServer
import host.ShadowGoogleApiAvailability
import host.push
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class FcmRegistrationHelperTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private lateinit var api: ApiServer

    @Before
    fun start() {
        api = ApiServer.start()
        // Stored as a Long under bma.gym_id. 101 is the gym whose device set the tests inspect.
        prefs.edit().putLong("bma.gym_id", 101).commit()
    }

    @After
    fun stop() = api.stop()

    /**
     * Copies the gym's devices into a Set while holding api.club's monitor, so the value compared
     * cannot change underneath. A gym with no entry gives an empty set.
     */
    private fun devices(gymId: Int) = synchronized(api.club) { api.push.devices[gymId].orEmpty().toSet() }

    /** Lets the main looper run (Volley answers there) until [done] holds. */
    private fun await(done: () -> Boolean) {
        // Idles the main looper and sleeps 10 ms per pass for up to 5 s. It then asserts done(),
        // so a timeout fails the test.
        val until = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    /**
     * The token the registration service is expected to send, read from FirebaseMessaging's token
     * task.
     */
    private val token: String get() = FirebaseMessaging.getInstance().token.result

    /**
     * Returns the next service the splash asked to start, or null if it started none.
     */
    private fun launchApp(): Intent? {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        return shadowOf(app).nextStartedService
    }

    @Test
    @Config(shadows = [ShadowGoogleApiAvailability::class])
    fun `with notifications on, the app's start registers the device's token with the gym`() {
        val started = launchApp()!!
        assertEquals(BrandedAppFcmRegistrationService::class.java.name, started.component?.className)
        // Robolectric does not run a started service, so the test builds one from the captured
        // intent and calls create and onStartCommand by hand.
        Robolectric.buildService(BrandedAppFcmRegistrationService::class.java, started).create().startCommand(0, 1)
        await { devices(101) == setOf(token) }
    }

    @Test
    @Config(shadows = [ShadowGoogleApiAvailability::class])
    fun `with notifications off, the app's start unregisters the token`() {
        // Seeds two tokens so the test can show that only this device's token is removed.
        synchronized(api.club) { api.push.devices[101] = mutableSetOf(token, "another-phone") }
        prefs.edit().putBoolean(app.getString(R.string.preference_key_notification), false).commit()
        // With notifications off, the splash starts no registration service; unregistering happens
        // without it.
        assertNull(launchApp())
        await { devices(101) == setOf("another-phone") }
    }

    @Test
    fun `without Play services nothing is registered`() {
        // No shadow is configured here, so Play services count as unavailable and the splash
        // starts no service.
        assertNull(launchApp())
    }

    @Test
    @Config(shadows = [ShadowGoogleApiAvailability::class])
    fun `a device whose gym the server doesn't know is not registered`() {
        prefs.edit().putLong("bma.gym_id", 999).commit()
        val controller = Robolectric.buildService(BrandedAppFcmRegistrationService::class.java, launchApp()!!)
        controller.create().startCommand(0, 1)
        // Waits until the service has called stopSelf.
        await { shadowOf(controller.get()).isStoppedBySelf }
        // Gym 999 gets no entry at all, and no other gym gains one either.
        assertTrue(api.push.devices.isEmpty())
    }

    @Test
    fun `cancelNotification removes the posted notification`() {
        // Posts a NEW_CHECKIN visit notification so there is exactly one to remove.
        NotificationFactory.showVisitNotification(app, Visit(1, "Spin Express", Date(), false), NotificationFactory.NotificationType.NEW_CHECKIN)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertEquals(1, notifications.size())
        FcmRegistrationHelper.cancelNotification(app)
        assertEquals(0, notifications.size())
    }
}
