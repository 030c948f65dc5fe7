/*
 * Exercises the member's bookings screen, which is reached from the More tab, against a local API
 * server whose club data each test adjusts first. The tests cover upcoming and previous sections
 * and member switching. They also cover opening class or appointment details, late and blocked
 * cancels, the livestream link, rating and reviewing a past visit, and the metrics link. They also
 * build the visit adapter and the deep-link fragment directly. This covers listener retention
 * after garbage collection and the rating dialog surviving recreation.
 */
package com.weldaza.fma.feature.profile

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.familyaccounts.data.SelectedUserStore
import com.weldaza.fma.feature.home.presentation.HomeScreen
import com.weldaza.fma.feature.home.presentation.HomeScreen.Companion.onlyVisit
import com.weldaza.fma.feature.home.presentation.HomeScreen.Companion.signIn
import com.weldaza.fma.feature.location.awaitFrames
import com.weldaza.fma.feature.location.composeTexts
import com.weldaza.fma.feature.location.tapText
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.feature.profile.presentation.ExploreState
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState.EmptyState
import host.ApiServer
import host.appointments
import host.reviews
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
@Config(qualifiers = "w400dp-h2000dp")
class ProfileScheduleFragmentTest {
    private val api = ApiServer.start()
    /**
     * A getter, so every use reads the current server's club.
     */
    private val club get() = api.club

    @After
    fun stop() = api.stop()

    /** Signs in and opens More's "My bookings". */
    private fun openSchedule(): HomeScreen {
        signIn()
        val screen = HomeScreen.launch()
        screen.activity.findViewById<View>(R.id.more_nav).performClick()
        awaitFrames { "My bookings" in screen.activity.composeTexts() }
        screen.activity.tapText("My bookings")
        // Waits for both the destination and the "Previous" heading, so the sections have loaded
        // before any test taps.
        screen.await { screen.currentDestination == R.id.profileSchedule && "Previous" in screen.texts() }
        return screen
    }

    /**
     * Marks every appointment cancelled, so only the class visits a test sets up are left.
     */
    private fun noAppointments() = club.appointments.appointments.forEach { it.cancelled = true }

    @Test
    fun `lists upcoming and previous visits, switching member reloads, an empty section's Book link opens Book`() {
        // Removes member 403 from each class's booked list, so switching to that member shows both
        // sections empty.
        club.classes.forEach { it.booked -= 403 }
        val screen = openSchedule()
        screen.await { listOf("Upcoming", "Morning Yoga", "Fitness Assessment", "Spin Express").all { it in screen.texts() } }
        // Changing the selected user in the shared store must make the open screen reload for that
        // member.
        get<SelectedUserStore>(SelectedUserStore::class.java).select("u-403")
        screen.awaitText("No previous visits.")
        screen.awaitText("No upcoming visits.")
        screen.tap("Book")
        // The empty section's Book link must switch the bottom navigation to the Book tab.
        screen.await { screen.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId == R.id.book_nav }
    }

    @Test
    fun `an upcoming class opens its class detail, an appointment its appointment detail`() {
        val screen = openSchedule()
        screen.tap("Morning Yoga")
        screen.await { screen.currentDestination == R.id.classDetail }
        // Pops back from the class detail so the schedule is shown again before the appointment is
        // tapped.
        screen.activity.findNavController(R.id.nav_host_fragment).popBackStack()
        screen.await { "Fitness Assessment" in screen.texts() }
        screen.tap("Fitness Assessment")
        screen.await { screen.currentDestination == R.id.appointmentDetailFragment }
    }

    @Test
    fun `a late cancel asks first, says it's late and frees the spot`() {
        noAppointments()
        // Sets up a visit for member 401 three hours from now, which the screen is expected to
        // treat as a late cancel; the returned visit is checked after cancelling.
        val visit = club.onlyVisit(401, LocalDateTime.now().plusHours(3), name = "Soon Class")
        val screen = openSchedule()
        screen.tap("Cancel booking")
        screen.awaitText("late cancel")
        screen.tap("Late cancel")
        screen.awaitText("No upcoming visits.")
        // The server must have removed member 401 from the visit's booked set.
        assertFalse(401L in visit.booked)
    }

    @Test
    fun `a class that can't be cancelled online offers to call the location`() {
        noAppointments()
        // A class that began ten minutes ago cannot be cancelled online, so the screen is expected
        // to offer the location's phone number instead.
        club.onlyVisit(401, LocalDateTime.now().minusMinutes(10), name = "Started Class")
        val screen = openSchedule()
        screen.tap("Cancel booking")
        screen.awaitText("Please call 555-0101")
        screen.tap("Call")
        // The dial intent starts asynchronously, so the test peeks until it exists and then takes
        // it.
        awaitUntil { shadowOf(screen.activity).peekNextStartedActivity() != null }
        val dial = shadowOf(screen.activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:555-0101", dial.dataString)
    }

    @Test
    fun `a listener handed over inline still gets taps after a garbage collection`() {
        var explored: ExploreState? = null
        val adapter = ProfileScheduleVisitAdapter(RuntimeEnvironment.getApplication(), listOf(EmptyState(VisitEntityDirection.UPCOMING)))
        // Only the third listener matters here; it records the ExploreState passed when the
        // explore link is tapped.
        adapter.setListeners({}, { _, _ -> }, { explored = it }, {})
        // Forces a collection between registering the inline lambdas and the tap; the click below
        // still reaching explored shows the adapter keeps them strongly.
        System.gc()
        val row = adapter.onCreateViewHolder(android.widget.FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(1))
        adapter.onBindViewHolder(row, 1)
        row.itemView.findViewById<View>(R.id.exploreLink).performClick()
        assertEquals("Book", (explored as ExploreState.Link).label)
    }

    @Test
    fun `a livestream opens its link with a nonce`() {
        noAppointments()
        // The visit uses schedule 303, which gives it the Livestream action.
        club.onlyVisit(401, LocalDateTime.now().plusMinutes(5), name = "Live Class", scheduleId = 303)
        val screen = openSchedule()
        screen.tap("Livestream")
        awaitUntil { shadowOf(screen.activity).peekNextStartedActivity() != null }
        val tab = shadowOf(screen.activity).nextStartedActivity.dataString!!
        // The opened link must carry a nonce query parameter; the message shows the actual URL
        // when this fails.
        assert(tab.startsWith("https://live.centralymca.example/aqua-fit?nonce=")) { tab }
    }

    @Test
    fun `a previous visit's metrics open, rating it saves the review and Review shows it`() {
        val screen = openSchedule()
        screen.tap("Rate")
        val fm = screen.activity.supportFragmentManager
        // The rating dialog is found by its fragment tag; its view appears only once the dialog
        // has been created.
        screen.await { fm.findFragmentByTag("RateReviewDialog")?.view != null }
        val rate = fm.findFragmentByTag("RateReviewDialog")!!.requireView()
        rate.findViewById<View>(R.id.rate_star_4).performClick()
        rate.findViewById<android.widget.EditText>(R.id.rate_review_text).setText("Good class")
        rate.findViewById<View>(R.id.rate_review_submit).performClick()
        screen.await { "Review" in screen.texts() }
        // Exactly one review by member 401 must exist on the server, with the four-star rating.
        assertEquals(4, club.reviews.reviews.single { it.memberId == 401L }.rating)
        screen.tap("Review")
        screen.await {
            screen.destinationFragment.parentFragmentManager.findFragmentByTag("ReviewDetailsDialog")?.view
                ?.findViewById<android.widget.TextView>(R.id.review_text)?.text == "Good class"
        }
        screen.tap("Metrics")
        screen.await { screen.currentDestination == R.id.performanceMetrics }
        // The metrics destination receives its arguments as a serializable under "args".
        val args = screen.destinationFragment.requireArguments().getSerializable("args") as PerformanceMetricsScreenArgs
        assertEquals("Spin Express", args.className)
        screen.awaitText("Average 88 RPM")
    }

    @Test
    fun `a deep link with objectId opens the rating of that visit, which a rotation keeps`() {
        signIn()
        // Hosts the deep-link fragment directly in ProfileActivity, skipping navigation; objectId
        // picks which visit's rating opens.
        val controller = Robolectric.buildActivity(ProfileActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().replace(
            R.id.profile_container,
            ProfileScheduleFragment.createFromDeepLink(Uri.parse("centralymca://schedule?objectId=30198")),
        ).commitNow()
        fun rate() = controller.get().supportFragmentManager.findFragmentByTag("RateReviewDialog")?.view
        awaitUntil { rate()?.findViewById<android.widget.TextView>(R.id.rate_review_title)?.text == "Rate Spin Express" }
        // Recreating the activity mimics a configuration change; the rating dialog must come back
        // with the same title.
        controller.recreate()
        awaitUntil { rate()?.findViewById<android.widget.TextView>(R.id.rate_review_title)?.text == "Rate Spin Express" }
        rate()!!.findViewById<View>(R.id.rate_star_4).performClick()
        rate()!!.findViewById<View>(R.id.rate_review_submit).performClick()
        // Polls the server until the four-star review from member 401 is stored.
        awaitUntil { club.reviews.reviews.any { it.memberId == 401L && it.rating == 4 } }
    }
}
