/*
 * Opens the passes screen by navigating a BottomNavigationActivity's nav host to profilePasses and
 * reads its shown texts. Tests sign in first, then change the fake server's pass data, the
 * selected gym or the server's running state before or after opening to reach the loaded,
 * refreshed, no-purchase and error cases. Rows are matched by their full "name · status · expiry"
 * text.
 */
package com.weldaza.fma.feature.profile

import android.view.View
import androidx.navigation.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.location.OpenedActivities
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.views.shownTexts
import com.weldaza.fma.views.signIn
import host.ApiServer
import host.PosState
import host.pos
import kotlinx.coroutines.runBlocking
import locationdata.LocationRepository
import org.koin.java.KoinJavaComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PassesListFragmentTest {
    private val api = ApiServer.start()
    private val activities = OpenedActivities()

    @After
    fun stop() {
        activities.closeAll()
        api.stop()
    }

    private fun openPasses(): BottomNavigationActivity {
        val activity = activities.open(BottomNavigationActivity::class.java)
        activity.findNavController(R.id.nav_host_fragment).navigate(R.id.profilePasses)
        return activity
    }

    @Test
    fun `passes show active and inactive with the purchase link, and pull to refresh reloads, soonest to expire first`() {
        signIn()
        val activity = openPasses()
        // "Buy passes" appears once the screen has loaded for a gym that sells passes.
        awaitUntil { "Buy passes" in activity.shownTexts() }
        assertTrue("Annual gym pass · Active · Expires 2099-12-31" in activity.shownTexts())
        assertTrue("Summer swim pass · Inactive · Expired 2024-08-31" in activity.shownTexts())
        // Replaces the server's passes under key 401 so the refresh has new data to show.
        api.pos.passes[401L] = mutableListOf(PosState.Pass("10 Class Pack", 10))
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.passes_refresh)
        // Reads SwipeRefreshLayout's private listener and calls onRefresh directly, the callback a
        // pull gesture would trigger, since Robolectric runs no touch gestures.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        awaitUntil { "10 Class Pack · Active · Expires never" in activity.shownTexts() }
        // Active passes are ordered by expiry: the dated pass precedes one that never expires.
        assertEquals(listOf("Annual gym pass · Active · Expires 2099-12-31", "10 Class Pack · Active · Expires never"),
            activity.shownTexts().filter { "· Active ·" in it })
    }

    @Test
    fun `a gym that doesn't sell passes hides the purchase link`() {
        signIn()
        // Selecting gym 102 before the screen opens makes it load for that gym.
        runBlocking { KoinJavaComponent.get<LocationRepository>(LocationRepository::class.java).selectLocation(102) }
        val activity = openPasses()
        awaitUntil { "Annual gym pass · Active · Expires 2099-12-31" in activity.shownTexts() }
        assertEquals(false, activity.findViewById<View>(R.id.passes_purchase_link).isShown)
    }

    @Test
    fun `a failed load shows the error's message`() {
        signIn()
        // Stopping the server before opening makes the first load fail.
        api.stop()
        val activity = openPasses()
        awaitUntil { activity.findViewById<View>(R.id.passes_error).isShown }
        // The error state also keeps the purchase link hidden.
        assertEquals(false, activity.findViewById<View>(R.id.passes_purchase_link).isShown)
    }
}
