/*
 * Drives AuthenticationActivity against a local API server and checks the login status that the
 * Koin graph's interactor reports before and after. Each test starts its own server, and the
 * server is stopped after the test. signIn() builds the activity, runs the main looper until the
 * activity finishes by itself, and returns its result code.
 */
package com.weldaza.fma.feature.authentication

import android.app.Activity
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import host.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthenticationActivityTest {
    private val api = ApiServer.start()

    @After
    fun stop() = api.stop()

    private fun signIn(): Int {
        val activity = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        awaitUntil { activity.isFinishing }
        return shadowOf(activity).resultCode
    }

    @Test
    fun `signing in opens a session for the seeded member`() {
        val loginStatus = get<GetUserLoginStatus>(GetUserLoginStatus::class.java)
        assertEquals(LoginStatus.UNAUTHENTICATED, loginStatus())

        assertEquals(Activity.RESULT_OK, signIn())
        assertEquals(LoginStatus.AUTHENTICATED, loginStatus())
        // The server must hold exactly one session after one sign-in.
        assertEquals(1, api.club.sessions.size)
    }

    @Test
    fun `a failed sign-in cancels and stays signed out`() {
        val loginStatus = get<GetUserLoginStatus>(GetUserLoginStatus::class.java)
        // Stopping the server before the activity starts makes the sign-in fail. The activity must
        // then end with RESULT_CANCELED and leave the member signed out.
        api.stop()
        assertEquals(Activity.RESULT_CANCELED, signIn())
        assertEquals(false, loginStatus.isLoggedIn())
    }
}
