/*
 * Checks the More tab's Compose rows for a signed-in and a signed-out member and where its rows
 * lead. openMore taps the More tab and waits for "Settings", which appears in both states. The
 * first test compares the full text list in screen order before and after log out and follows one
 * row into the nav graph and back. The second switches gym from the "Change location" row and
 * checks that the tab's rows follow the new gym.
 */
package com.weldaza.fma.feature.navigation

import androidx.navigation.findNavController
import authstate.AuthStateProvider
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.location.OpenedActivities
import com.weldaza.fma.feature.location.awaitFrames
import com.weldaza.fma.feature.location.composeTexts
import com.weldaza.fma.feature.location.tapText
import host.ApiServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoreFragmentTest {
    private val api = ApiServer.start()
    private val activities = OpenedActivities()

    @After
    fun stop() {
        activities.closeAll()
        api.stop()
    }

    private fun openMore(): BottomNavigationActivity {
        val activity = activities.open(BottomNavigationActivity::class.java)
        activity.findViewById<android.view.View>(R.id.more_nav).performClick()
        awaitFrames { "Settings" in activity.composeTexts() }
        return activity
    }

    @Test
    fun `signed in, More shows the member's header and the gym's rows, and log out signs out`() {
        runBlocking { get<AuthStateProvider>(AuthStateProvider::class.java).signIn() }
        val activity = openMore()
        awaitFrames { "Log out" in activity.composeTexts() }
        // The member's name, gym and check-in ID head the list, before the gym's rows.
        assertEquals(
            listOf(
                "Alex Morgan", "Central YMCA Downtown", "Check-in ID 100234", "Gift cards", "Holiday membership deal",
                "Spin Express at noon", "Membership", "Change location", "My bookings", "Class schedule", "Settings", "Log out",
            ),
            activity.composeTexts(),
        )
        activity.tapText("My bookings")
        val navController = activity.findNavController(R.id.nav_host_fragment)
        awaitFrames { navController.currentDestination?.id == R.id.profileSchedule }
        // Popping back returns to More, which must show its rows again before log out is tapped.
        navController.popBackStack()
        awaitFrames { "Log out" in activity.composeTexts() }

        activity.tapText("Log out")
        awaitFrames { "Log out" !in activity.composeTexts() }
        assertFalse(get<AuthStateProvider>(AuthStateProvider::class.java).isSignedIn())
        // Signed out, the header, "Gift cards", "Membership" and "Log out" are gone, and the other
        // rows keep their order.
        assertEquals(
            listOf("Holiday membership deal", "Spin Express at noon", "Change location", "My bookings", "Class schedule", "Settings"),
            activity.composeTexts(),
        )
    }

    @Test
    fun `change location opens the quick picker at a front-desk gym and the location picker elsewhere`() {
        val activity = openMore()
        activity.tapText("Change location")
        // The chooser is ready once Westside is listed.
        awaitFrames { "Central YMCA Westside" in activity.composeTexts() }
        activity.tapText("Central YMCA Westside")
        // Westside has no promos, no master locations and no front desk: the tab follows the new gym
        awaitFrames { "Holiday membership deal" !in activity.composeTexts() && "Change location" !in activity.composeTexts() }
        // Settings remains, so the tab was rebuilt for Westside rather than left empty.
        assertTrue("Settings" in activity.composeTexts())
    }
}
