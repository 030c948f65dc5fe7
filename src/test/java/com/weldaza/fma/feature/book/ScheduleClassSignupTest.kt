/*
 * Drives the class sign-up flow in Robolectric against a fake API server, which each test instance
 * starts and @After stops. The first test books an enrollment from its class detail and reads each
 * class's result from an ExpandableListView. The second leaves the sign-up screen while the server
 * is held back from answering. Both tests end by waiting for the review reminder the app sets for
 * the booked class.
 */
package com.weldaza.fma.feature.book

import android.app.AlarmManager
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.mindbodyonline.domain.ClassTypeObject
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.book.BookScreen.Companion.addClass
import com.weldaza.fma.feature.book.BookScreen.Companion.signIn
import com.weldaza.fma.model.ClassData
import host.ApiServer
import host.Club
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class ScheduleClassSignupTest {
    private val api = ApiServer.start()

    @After
    fun stop() = api.stop()

    @Test
    fun `booking an enrollment signs up for its schedule, books its classes, lists each one's result and sets the booked ones' reminders`() {
        signIn()
        val day = LocalDate.now().plusDays(2)
        val flow = api.club.addClass("Sunrise Flow", day.atTime(LocalTime.of(6, 0)))
        // Capacity 1 with member 901 already booked makes this class full, so its booking is
        // expected to fail with a message.
        api.club.addClass("Packed Flow", day.atTime(LocalTime.of(7, 0)), capacity = 1).booked += 901
        val book = BookScreen.launch()
        book.fragment.findNavController().navigate(R.id.classDetail, bundleOf("classInstanceId" to flow.id, "isEnrollment" to true))
        book.awaitText("Sunrise Flow")
        book.tap("primary_action")
        // Looked up again on every call, because the results list only appears once the booking
        // has answered.
        val list = { book.activity.findViewById<ExpandableListView>(R.id.class_messages) }
        awaitUntil { list()?.expandableListAdapter != null }

        // Each group is one class's ClassData, and the enrolled class is expected to come first.
        val results = (0 until list().expandableListAdapter.groupCount).map { list().expandableListAdapter.getGroup(it) as ClassData }
        val packed = results.indexOfFirst { it.classDescription.name == "Packed Flow" }
        assertEquals("Sunrise Flow", results[0].classDescription.name)
        assertTrue(results[0].mergedMessages.isEmpty() && 401L in flow.booked)
        list().expandGroup(packed)
        // Robolectric does no real layout, so the shadow populates the expanded group's child rows
        // before they are read.
        shadowOf(list()).populateItems()
        assertTrue((0 until list().childCount).any { (list().getChildAt(it) as? TextView)?.text == "This class is full." })
        awaitReminder(book, flow)
    }

    @Test
    fun `leaving the sign-up before the booking returns still sets the booked class's reminder`() {
        signIn()
        val flow = api.club.addClass("Sunrise Flow", LocalDate.now().plusDays(2).atTime(LocalTime.of(6, 0)))
        val book = BookScreen.launch()
        synchronized(api.club) { // the server answers once the member has left
            book.fragment.findNavController().navigate(R.id.scheduleClassSignupFragment,
                bundleOf("classData" to ClassTypeObject(flow.id, flow.scheduleId, flow.name, flow.start, siteId = 29601)))
            // Waits for the sign-up screen's view, so the back press leaves that screen rather
            // than one still being set up.
            awaitUntil { (book.fragment as? ScheduleClassSignupFragment)?.view != null }
            book.activity.onBackPressedDispatcher.onBackPressed()
            awaitUntil { book.fragment is BookFragment }
        }
        awaitReminder(book, flow)
    }

    private fun awaitReminder(book: BookScreen, flow: Club.ClassInstance) {
        // The trigger time is five minutes after the class ends, as epoch millis in the local
        // zone. For example, a 45-minute class at 6:00 gives 6:50.
        val reviewAt = flow.start.plusMinutes(flow.durationMinutes + 5L).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val alarms = shadowOf(book.activity.getSystemService(AlarmManager::class.java))
        // Matches only a wake-up alarm at that exact millisecond, so an alarm of another type or
        // at another time doesn't count.
        awaitUntil { alarms.scheduledAlarms.any { it.type == AlarmManager.RTC_WAKEUP && it.triggerAtTime == reviewAt } }
    }
}
