/*
 * Tests the video tab of the bottom navigation activity against a local API server. Tests sign in
 * by running the authentication activity, then switch to the video tab and run the main looper in
 * timed steps until a condition holds. They cover the signed-out prompt, paged categories,
 * category and video details, and the paywall for location 102. They also cover the empty and
 * error states with pull-to-refresh and retry, and switching locations. Server data is changed
 * under a lock on the club and restored before reloading.
 */
package com.weldaza.fma.feature.video

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.home.presentation.HomeScreen
import com.weldaza.fma.feature.location.awaitFrames
import com.weldaza.fma.feature.location.composeTexts
import com.weldaza.fma.feature.location.tapText
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.feature.video.data.VideoRepository
import com.weldaza.fma.feature.video.domain.interactor.error.VideoPaywallError
import host.ApiServer
import host.videoLibrary
import kotlinx.coroutines.runBlocking
import locationdata.LocationRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoCategoriesFragmentTest {
    private val api = ApiServer.start()

    @After
    fun stop() = api.stop()

    private fun signIn() {
        // Runs the authentication activity until it finishes, which leaves the app signed in.
        val activity = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        awaitUntil { activity.isFinishing }
    }

    private fun openVideos(): ActivityController<BottomNavigationActivity> =
        Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().also {
            // Selects the video tab, then settles once so the fragment's first frames have run.
            it.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.video_nav
            settle()
        }

    /** Runs the main looper with its clock (the shimmer's swap animations) and waits for the library to answer. */
    private fun settle(until: () -> Boolean = { true }) = awaitUntil {
        // Each poll moves the main looper clock on by 500 ms. With the default condition, one pass
        // is enough.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        until()
    }

    private fun BottomNavigationActivity.categoryList() = findViewById<RecyclerView>(R.id.categoryList)

    private fun BottomNavigationActivity.texts(): List<String> {
        // Collects text from shown TextViews only, walking down the view tree; a hidden view hides
        // its whole subtree.
        fun collect(v: View): List<String> = when {
            !v.isShown -> emptyList()
            v is TextView -> listOf(v.text.toString())
            v is android.view.ViewGroup -> (0 until v.childCount).flatMap { collect(v.getChildAt(it)) }
            else -> emptyList()
        }
        return collect(window.decorView)
    }

    /**
     * The !! throws if the row at that position has not been laid out.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun `signed out shows sign-in, signed in shows new videos and the categories a page at a time`() {
        val controller = openVideos()
        val activity = controller.get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loggedOutState).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loggedInState).visibility)
        activity.findViewById<View>(R.id.signIn).performClick()
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        signIn()
        // Pausing and resuming makes the tab re-check sign-in after the authentication activity
        // finishes.
        controller.pause().resume()
        val list = activity.categoryList()
        settle { (list.adapter?.itemCount ?: 0) > 1 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loggedOutState).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.shimmerScrollingContent).visibility)
        val texts = activity.texts()
        assertTrue(texts.toString(), "New videos" in texts && "Strength" in texts)
        // 1 new-videos row + the first page of 10 categories; showing the last ones loads the rest (12).
        assertEquals(11, list.adapter!!.itemCount)
        // Scrolling to position 10 shows the last category of the first page, which loads the next
        // page: 1 + 12 = 13 rows.
        list.scrollToPosition(10)
        settle { list.adapter!!.itemCount == 13 }
    }

    @Test
    fun `tapping a category opens its videos, tapping a video opens its detail`() {
        signIn()
        val activity = openVideos().get()
        val list = activity.categoryList()
        settle { (list.adapter?.itemCount ?: 0) > 1 }
        // Row 0 is the new-videos row, so row 1 is the first category.
        list.row(1).findViewById<View>(R.id.categoryHeader).performClick()
        settle { activity.findViewById<RecyclerView>(R.id.categoryVideoList)?.adapter?.itemCount == 3 }
        assertEquals(R.id.categoryVideos, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
        assertTrue(activity.texts().containsAll(listOf("Strength Basics", "Strength Flow", "Strength Express")))

        activity.findViewById<RecyclerView>(R.id.categoryVideoList).row(0).performClick()
        settle { activity.findViewById<TextView>(R.id.videoDetailTitle)?.text?.isNotEmpty() == true }
        val texts = activity.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Strength Basics", "20 min", "with Maria Lopez")))
        assertTrue(texts.any { it.startsWith("A beginner strength session") })
    }

    @Test
    fun `a new video opens its detail`() {
        signIn()
        val activity = openVideos().get()
        val list = activity.categoryList()
        settle { (list.adapter?.itemCount ?: 0) > 1 }
        // Row 0 holds its own nested list of new videos; the first of these is tapped.
        list.row(0).findViewById<RecyclerView>(R.id.videoList).row(0).performClick()
        settle { activity.findViewById<TextView>(R.id.videoDetailTitle)?.text?.isNotEmpty() == true }
        assertEquals(R.id.videoDetail, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
        // The newest video of the library.
        assertEquals("Strength Basics", activity.findViewById<TextView>(R.id.videoDetailTitle).text.toString())
    }

    @Test
    fun `a location without videos shows the paywall, whose button opens the buy flow`() {
        signIn()
        // Location 102 has no videos, so selecting it before the tab opens leads to the paywall.
        runBlocking { get<LocationRepository>(LocationRepository::class.java).selectLocation(102) }
        val activity = openVideos().get()
        settle { activity.findViewById<View>(R.id.emptyLayout).visibility == View.VISIBLE }
        assertEquals("Videos aren't included in your membership", activity.findViewById<TextView>(R.id.emptyHeader).text.toString())
        assertEquals(View.GONE, activity.categoryList().visibility)
        val button = activity.findViewById<TextView>(R.id.emptyButton)
        assertEquals("Buy video access", button.text.toString())
        button.performClick()
        assertEquals("com.weldaza.fma.feature.buy.BuyActivity", shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun `no videos shows the empty state, and pull to refresh loads them`() {
        signIn()
        val videos = api.club.videoLibrary.videos.toList()
        // Copies the videos first so they can be put back later. Changes to the club's video list
        // are made while holding the club's lock.
        synchronized(api.club) { api.club.videoLibrary.videos.clear() }
        val activity = openVideos().get()
        settle { activity.findViewById<View>(R.id.emptyLayout).visibility == View.VISIBLE }
        assertEquals("No videos yet", activity.findViewById<TextView>(R.id.emptyHeader).text.toString())

        synchronized(api.club) { api.club.videoLibrary.videos.addAll(videos) }
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        // The refresh listener is only reachable through SwipeRefreshLayout's private mListener
        // field. Reflection reads it so onRefresh can be called as a pull gesture would.
        val onRefresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (onRefresh.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        settle { activity.categoryList().visibility == View.VISIBLE && (activity.categoryList().adapter?.itemCount ?: 0) > 1 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyLayout).visibility)
    }

    @Test
    fun `a failed load shows the error with try again, which reloads`() {
        signIn()
        // Removing every session makes the library request fail; the saved copy is put back before
        // Try again.
        val sessions = synchronized(api.club) { api.club.sessions.toMap().also { api.club.sessions.clear() } }
        val activity = openVideos().get()
        settle { activity.findViewById<View>(R.id.emptyLayout).visibility == View.VISIBLE }
        assertEquals("Something went wrong", activity.findViewById<TextView>(R.id.emptyHeader).text.toString())

        synchronized(api.club) { api.club.sessions.putAll(sessions) }
        val retry = activity.findViewById<TextView>(R.id.emptyButton)
        assertEquals("Try again", retry.text.toString())
        retry.performClick()
        settle { activity.categoryList().visibility == View.VISIBLE && (activity.categoryList().adapter?.itemCount ?: 0) > 1 }
    }

    @Test
    fun `picking a location in either quick picker shows its library, or its paywall, also after another tab`() {
        signIn()
        val activity = openVideos().get()
        settle { (activity.categoryList().adapter?.itemCount ?: 0) > 1 }
        activity.findViewById<View>(R.id.locationSelector).performClick()
        awaitFrames { "Central YMCA Westside" in activity.composeTexts() }
        activity.tapText("Central YMCA Westside")
        settle { activity.findViewById<View>(R.id.emptyLayout).visibility == View.VISIBLE }
        assertEquals("Videos aren't included in your membership", activity.findViewById<TextView>(R.id.emptyHeader).text.toString())
        // Westside has no front desk: the quick picker dialog
        activity.findViewById<View>(R.id.locationSelector).performClick()
        // HomeScreen wraps the activity so its text waiting and tapping helpers can reach the
        // location picker dialog.
        val screen = HomeScreen(activity)
        screen.await { "Central YMCA Downtown" in screen.texts() }
        screen.tap("Central YMCA Downtown")
        settle { "New videos" in activity.texts() && activity.findViewById<View>(R.id.emptyLayout).visibility == View.GONE }

        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        fun toHome() {
            tabs.selectedItemId = R.id.home_nav
            // The category list being gone shows that the video fragment's view has been torn
            // down.
            settle { activity.findViewById<View>(R.id.categoryList) == null }
        }
        toHome()
        // Changes the location while another tab is shown; returning to videos must show the
        // paywall, and a second round trip must keep it.
        runBlocking { get<LocationRepository>(LocationRepository::class.java).selectLocation(102) }
        tabs.selectedItemId = R.id.video_nav
        settle { "Videos aren't included in your membership" in activity.texts() }
        toHome()
        tabs.selectedItemId = R.id.video_nav
        settle { "Videos aren't included in your membership" in activity.texts() }
    }

    @Test
    fun `the library refuses a location without videos even when asked directly`() {
        signIn()
        val repository = get<VideoRepository>(VideoRepository::class.java)
        // Calls the repository directly for location 102; it must throw VideoPaywallError rather
        // than return categories.
        val error = runCatching { runBlocking { repository.getCategories(locationId = 102, page = 0, pageSize = 10) } }.exceptionOrNull()
        assertTrue(error.toString(), error is VideoPaywallError)
    }
}
