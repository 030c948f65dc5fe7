/*
 * Runs Home end to end on Robolectric against a fake API server whose club data each test can
 * change. Tests sign in through the auth state, launch Home through HomeScreen, tap by text or
 * view id and wait for texts. They then check both the screen and the server's booked, waitlist
 * and confirmed sets. Several tests change a class on the server after Home has loaded it, so the
 * next tap meets the new state without a refresh; others pull to refresh to make Home reload.
 */
package com.weldaza.fma.feature.home.presentation

import android.app.Activity
import android.content.Intent
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitSnackbarGone
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.familyaccounts.presentation.UserSelectionActivity
import com.weldaza.fma.feature.home.presentation.HomeScreen.Companion.onlyVisit
import com.weldaza.fma.feature.home.presentation.HomeScreen.Companion.signIn
import com.weldaza.fma.feature.location.awaitFrames
import com.weldaza.fma.feature.location.composeTexts
import com.weldaza.fma.feature.location.tapText
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import host.ApiServer
import kotlinx.coroutines.runBlocking
import locationdata.LocationRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class HomeFragmentTest {
    private val api = ApiServer.start()
    /**
     * A getter, so each use reads the server's current club.
     */
    private val club get() = api.club

    @After
    fun stop() = api.stop()

    @Test
    fun `signed out, Home offers to log in or create an account, then reloads signed in`() {
        val home = HomeScreen.launch()
        home.awaitText("Sign in to see your classes")

        home.tap("Create account")
        val createAccount = shadowOf(home.activity).nextStartedActivity
        assertEquals(AuthenticationActivity::class.java.name, createAccount.component?.className)
        assertEquals("CREATE_ACCOUNT", createAccount.getStringExtra("startMode"))

        home.tap("Log in")
        val login = shadowOf(home.activity).nextStartedActivity
        assertEquals("LOGIN", login.getStringExtra("startMode"))
        // Builds the authentication screen from the intent Home sent and waits until it finishes
        // with RESULT_OK, which completes the sign-in step of the flow.
        val signIn = Robolectric.buildActivity(AuthenticationActivity::class.java, login).setup().get()
        awaitUntil { signIn.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).resultCode)

        // Home is expected to reload by itself once signed in, showing the server's classes and no
        // Log in button.
        home.awaitText("Morning Yoga")
        assertFalse(home.texts().contains("Log in"))
    }

    @Test
    fun `signed in, Home lists the next visit and the upcoming classes, tapping one opens its class, a waitlisted one with its waitlist`() {
        signIn()
        val home = HomeScreen.launch()
        home.awaitText("Morning Yoga")
        val texts = home.texts()
        // Checks the next-visit card: its time, its staff name, and its Confirm and Cancel
        // buttons.
        assertTrue(texts.any { it.contains("7:00") } && "Maria Lopez" in texts && "Confirm" in texts && "Cancel" in texts)
        // Checks the upcoming list: a booked class row with its location and instructor, and a
        // waitlisted row showing its place.
        assertTrue(texts.any { it.startsWith("Aqua Fit · ") } && "Central YMCA Westside · Aisha Khan" in texts && "Booked" in texts)
        assertTrue(texts.any { it.startsWith("Spin Express · ") } && "Waitlist #1" in texts)

        // Tapped by view id, since the card has no such text; the back press must return to the
        // Home destination.
        home.tap("next_visit_details")
        home.await { home.currentDestination == R.id.classDetail }
        home.activity.onBackPressedDispatcher.onBackPressed()
        home.await { home.currentDestination == R.id.home_nav }
        home.awaitText("Spin Express")
        // Tapped by its full row text, taken from the screen because the part after the dot
        // varies.
        home.tap(home.texts().first { it.startsWith("Spin Express · ") })
        home.await { home.currentDestination == R.id.classDetail }
        home.awaitText("Leave waitlist")
        assertTrue("Waitlist #1" in home.texts())
    }

    @Test
    fun `pulling to refresh shows what changed on the server`() {
        signIn()
        val home = HomeScreen.launch()
        home.awaitText("Morning Yoga")
        // Replaces member 401's visits on the server; Home keeps showing the old ones until the
        // refresh.
        club.onlyVisit(401, LocalDateTime.now().plusDays(3), name = "Power Pilates")

        home.pullToRefresh()
        home.awaitText("Power Pilates")
        assertFalse(home.texts().contains("Morning Yoga"))
    }

    @Test
    fun `an early cancel cancels at once, a late one asks first, leaving a waitlist asks too`() {
        signIn()
        // Three days away counts as an early cancel, so the booking goes at once without a
        // question.
        val early = club.onlyVisit(401, LocalDateTime.now().plusDays(3), name = "Early Class")
        val home = HomeScreen.launch()
        home.awaitText("Early Class")
        home.tap("Cancel")
        home.awaitText("Your booking was cancelled")
        assertFalse(401L in early.booked)
        home.await { "Early Class" !in home.texts() }

        // Two hours away is a late cancel: the app asks first, and the server keeps the booking
        // until Late cancel is tapped.
        val late = club.onlyVisit(401, LocalDateTime.now().plusHours(2), name = "Late Class")
        home.pullToRefresh()
        home.awaitText("Late Class")
        home.tap("Cancel")
        home.awaitText("cancelling now is a late cancel")
        assertTrue(401L in late.booked)
        home.tap("Late cancel")
        home.await { 401L !in late.booked && "Late Class" !in home.texts() }
        awaitSnackbarGone()

        // Moving the member from booked to waitlist makes the same Cancel button ask to leave the
        // waitlist instead.
        val waitlisted = club.onlyVisit(401, LocalDateTime.now().plusDays(2), name = "Full Class")
        waitlisted.booked -= 401L
        waitlisted.waitlist += 401L
        home.pullToRefresh()
        home.awaitText("Full Class")
        home.tap("Cancel")
        home.awaitText("Leave the waitlist for this class?")
        home.tap("Leave waitlist")
        home.awaitText("You have left the waitlist")
        assertTrue(waitlisted.waitlist.isEmpty())
    }

    @Test
    fun `the last visit card offers a review, then shows its rating, and with metrics opens them`() {
        signIn()
        val home = HomeScreen.launch()
        home.awaitText("Your last visit")
        home.awaitText("View metrics")
        assertTrue("Rate your visit" in home.texts())

        home.tap("Rate your visit")
        // Waits for the rating dialog fragment's view, so its star and submit views can be tapped
        // by id.
        home.await { home.activity.supportFragmentManager.findFragmentByTag("RateReviewDialog")?.view != null }
        home.tap("rate_star_4")
        home.tap("rate_review_submit")
        home.await {
            val rating = home.activity.findViewById<android.widget.RatingBar>(R.id.last_visit_rating)
            // The card is expected to replace its prompt with the submitted rating of 4.
            rating.isShown && rating.rating == 4f && "Rate your visit" !in home.texts()
        }

        home.tap("View metrics")
        home.await { home.currentDestination == R.id.performanceMetrics }
        val entry = home.destinationFragment.arguments!!
        // The metrics screen receives its arguments as a Serializable under "args".
        // getSerializable(String) is deprecated on newer Android APIs, hence the suppression.
        @Suppress("DEPRECATION")
        val args = entry.getSerializable("args") as PerformanceMetricsScreenArgs
        assertEquals("Spin Express", args.className)
        assertEquals("James Carter", args.staffName)
    }

    @Test
    fun `what's hot lists the location's promos under its label, tapping one opens the promo screen and its link`() {
        signIn()
        val home = HomeScreen.launch()
        home.awaitText("Holiday membership deal")
        assertTrue("What's hot" in home.texts() && "Spin Express at noon" in home.texts())

        // The promo row opens the promo destination. There the same text is tapped again and
        // should start a view of the promo's link.
        home.tap("Spin Express at noon")
        home.await { home.currentDestination == R.id.promo }
        home.awaitText("Spin Express at noon")
        home.tap("Spin Express at noon")
        assertEquals("https://centralymca.example/promos/spin", shadowOf(home.activity).nextStartedActivity.dataString)
    }

    @Test
    fun `the location button picks a location with either picker, and Home shows its promos, also after another tab`() {
        signIn()
        val home = HomeScreen.launch()
        home.awaitText("Holiday membership deal")
        fun showsOnly(promo: String, other: String) = home.await { promo in home.texts() && other !in home.texts() }
        // Downtown has a front desk: the quick picker's sheet
        home.tap("locationSelector")
        // The sheet is Compose UI, which HomeScreen's TextView walk can't see. Its texts are
        // therefore read with composeTexts and waited on across frames.
        awaitFrames { "Central YMCA Westside" in home.activity.composeTexts() }
        home.activity.tapText("Central YMCA Westside")
        awaitFrames { "Central YMCA Westside" !in home.activity.composeTexts() }
        showsOnly("Aqua Fit now streams live", "Holiday membership deal")
        // Westside hasn't: the quick picker dialog
        home.tap("locationSelector")
        // This picker is a View dialog, so HomeScreen's own text walk and tap reach it.
        home.await { "Central YMCA Downtown" in home.texts() }
        home.tap("Central YMCA Downtown")
        showsOnly("Holiday membership deal", "Aqua Fit now streams live")

        val tabs = home.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        tabs.selectedItemId = R.id.more_nav
        // Waiting for Home's swipe layout to vanish makes sure Home's view is gone before the
        // location changes behind it.
        home.await { home.activity.findViewById<android.view.View>(R.id.swipe_refresh) == null }
        // Changes the location directly through the repository while another tab is shown. Home
        // must pick up the change when its view is built again.
        runBlocking { get<LocationRepository>(LocationRepository::class.java).selectLocation(102) }
        tabs.selectedItemId = R.id.home_nav
        showsOnly("Aqua Fit now streams live", "Holiday membership deal")
    }

    @Test
    fun `a livestream opens when it is on, and says when it is too early or over`() {
        signIn()
        // Two days ahead, the stream isn't open yet, so the app explains instead of opening it.
        val stream = club.onlyVisit(401, LocalDateTime.now().plusDays(2), name = "Aqua Fit Live", scheduleId = 303)
        val home = HomeScreen.launch()
        home.awaitText("Join live stream")
        home.tap("Join live stream")
        home.awaitText("opens 15 minutes before the class starts")
        home.tap("OK")

        // Home isn't refreshed here, so its card keeps the same class id. The server's class under
        // that id is replaced with one that started 10 minutes ago, which the stream should open
        // for.
        club.classes -= stream
        // This onlyVisit call only serves to clear the member's other visits and provide a start
        // time; its own instance is removed again at once.
        club.onlyVisit(401, LocalDateTime.now().minusMinutes(10), name = "Aqua Fit Live", scheduleId = 303).let {
            club.classes -= it
            club.classes += host.Club.ClassInstance(stream.id, 303, it.name, 102, 203, it.start, 45, 10).apply { booked += 401L }
        }
        home.tap("Join live stream")
        home.await { shadowOf(home.activity).peekNextStartedActivity() != null }
        val tab = shadowOf(home.activity).nextStartedActivity
        // The stream is expected to open as an ACTION_VIEW intent for the class's stream link.
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals("https://live.centralymca.example/aqua-fit", tab.dataString)

        club.classes.removeIf { it.id == stream.id }
        // The same id again, now started 30 minutes ago, so the stream counts as over.
        club.classes += host.Club.ClassInstance(stream.id, 303, "Aqua Fit Live", 102, 203, LocalDateTime.now().minusMinutes(30), 20, 10)
            .apply { booked += 401L }
        home.tap("Join live stream")
        home.awaitText("This live stream has ended.")
    }

    @Test
    fun `switching profile from the popup or the list reloads Home for that member`() {
        signIn()
        val home = HomeScreen.launch()
        home.awaitText("Morning Yoga")
        home.await { "Alex" in home.texts() }

        home.tap("user_selection_anchor")
        // The profile switcher is a PopupWindow, found through the application shadow's latest
        // popup.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        home.await { popup.isShowing }
        // Picking another member should reload Home with that member's classes instead of the
        // signed-in member's.
        HomeScreen.click(popup.contentView, "Sam Morgan")
        home.await { "Sam" in home.texts() && home.texts().any { it.contains("Aqua Fit") } && !home.texts().contains("Morning Yoga") }
        assertFalse(home.texts().contains("Morning Yoga"))

        home.tap("user_selection_anchor")
        HomeScreen.click(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView, "All profiles")
        val open = shadowOf(home.activity).nextStartedActivity
        assertEquals(UserSelectionActivity::class.java.name, open.component?.className)
        // Builds the profile list from the intent Home sent. Tapping a member there finishes the
        // list, and Home reloads for that member.
        val list = Robolectric.buildActivity(UserSelectionActivity::class.java, open).setup().get()
        awaitUntil { HomeScreen.find(list.window.decorView, "Riley Morgan") != null }
        HomeScreen.click(list.window.decorView, "Riley Morgan")
        assertTrue(list.isFinishing)
        home.await { "Riley" in home.texts() && "Spin Express" in home.texts() && home.texts().none { it.contains("Aqua Fit") } }
    }

    @Test
    fun `confirming attendance marks the visit confirmed on the server`() {
        signIn()
        // Three hours ahead is inside the window for confirming attendance.
        val visit = club.onlyVisit(401, LocalDateTime.now().plusHours(3), name = "Soon Class")
        val home = HomeScreen.launch()
        home.awaitText("Soon Class")
        home.tap("Confirm")
        home.awaitText("Confirmed")
        assertTrue(401L in visit.confirmed)
        assertFalse("Cancel" in home.texts())
    }

    @Test
    fun `attendance can't be confirmed days before the class`() {
        signIn()
        // Five days ahead is outside the two-day confirm window, so the server's confirmed set
        // must stay empty.
        val visit = club.onlyVisit(401, LocalDateTime.now().plusDays(5), name = "Far Class")
        val home = HomeScreen.launch()
        home.awaitText("Far Class")
        home.tap("Confirm")
        home.awaitText("You can confirm a class from two days before it starts.")
        assertTrue(visit.confirmed.isEmpty())
    }

    @Test
    fun `a booking whose class has started can't be cancelled`() {
        signIn()
        val visit = club.onlyVisit(401, LocalDateTime.now().plusDays(3), name = "Started Class")
        val home = HomeScreen.launch()
        home.awaitText("Started Class")
        // After Home has loaded it, the class is swapped on the server, under the same id, for one
        // that started 5 minutes ago. The cancel is then expected to fail and leave the booking in
        // place.
        club.classes -= visit
        club.classes += host.Club.ClassInstance(visit.id, 301, visit.name, 101, 202, LocalDateTime.now().minusMinutes(5), 60, 10)
            .apply { booked += 401L }
        home.tap("Cancel")
        home.awaitText("Your booking could not be cancelled.")
        assertTrue(club.classes.first { it.id == visit.id }.booked.contains(401L))
    }
}
