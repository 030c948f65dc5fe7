/*
 * Checks that booking a class from its detail screen schedules two alarms, and that cancelling it,
 * from the detail or from Home, removes both. alarmsOf reads the application's AlarmManager shadow
 * and keeps only alarms at the class's own trigger times, so other classes' alarms never count.
 * bookOnDetail does the shared booking and waits until both alarms exist.
 */
package com.weldaza.fma.feature.home.data

import android.app.AlarmManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitSnackbarGone
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.book.BookScreen
import com.weldaza.fma.feature.book.BookScreen.Companion.addClass
import com.weldaza.fma.feature.book.BookScreen.Companion.signIn
import host.ApiServer
import host.Club
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class VisitAlarmsTest {
    private val api = ApiServer.start()
    private val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java))

    @After
    fun stop() = api.stop()

    /**
     * Converts a local date-time to epoch millis in the system zone, the form alarm trigger times
     * are compared in.
     */
    private fun millis(time: LocalDateTime) = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /** The class's check-in alarm (RTC, 10 minutes before) and review reminder (RTC_WAKEUP, 5 minutes after its end). */
    private fun alarmsOf(c: Club.ClassInstance) = alarms.scheduledAlarms.filter {
        // For example, a 45-minute class at 6:00 gives an RTC alarm at 5:50 and an RTC_WAKEUP
        // alarm at 6:50. The result is the set of types found, so it is empty once both alarms are
        // gone.
        it.type == AlarmManager.RTC && it.triggerAtTime == millis(c.start.minusMinutes(10)) ||
            it.type == AlarmManager.RTC_WAKEUP && it.triggerAtTime == millis(c.start.plusMinutes(c.durationMinutes + 5L))
    }.map { it.type }.toSet()

    private fun bookOnDetail(): Pair<BookScreen, Club.ClassInstance> {
        signIn()
        // Removes member 401 from every class's bookings, so the class booked below is the only
        // one of theirs.
        api.club.classes.forEach { it.booked -= 401L }
        val yoga = api.club.addClass("Sunrise Flow", LocalDate.now().plusDays(2).atTime(LocalTime.of(6, 0)))
        val book = BookScreen.launch()
        book.openClass("Sunrise Flow")
        book.tap("Book")
        book.awaitText("You're booked for Sunrise Flow.")
        awaitUntil { alarmsOf(yoga) == setOf(AlarmManager.RTC, AlarmManager.RTC_WAKEUP) }
        awaitSnackbarGone()
        return book to yoga
    }

    @Test
    fun `booking a class sets its check-in alarm and review reminder, cancelling it on its detail removes both`() {
        val (book, yoga) = bookOnDetail()
        book.openClass("Sunrise Flow")
        // The same label is tapped twice: once on the detail, then on the confirmation that asks
        // first.
        book.tap("Cancel booking")
        book.awaitText("Cancel your booking for this class?")
        book.tap("Cancel booking")
        book.awaitText("Your booking was cancelled")
        awaitUntil { alarmsOf(yoga).isEmpty() }
    }

    @Test
    fun `cancelling a booked class on Home removes its alarms`() {
        val (book, yoga) = bookOnDetail()
        book.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.home_nav
        // Home lists the class with more text after its name, so only the start of the text is
        // matched.
        awaitUntil { book.texts().any { it.startsWith("Sunrise Flow") } }
        book.tap("Cancel")
        book.awaitText("Your booking was cancelled")
        awaitUntil { alarmsOf(yoga).isEmpty() }
    }
}
