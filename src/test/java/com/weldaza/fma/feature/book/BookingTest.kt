/*
 * Robolectric tests of booking from a class's detail. They cover booking, joining and leaving a
 * waitlist, early and late cancelling, and a booking the server refuses. Each test signs in, adds
 * a class to the fake server's club, launches the Book tab through BookScreen and opens the class.
 * It then taps buttons by label and checks both the messages shown and the member's id in the
 * server's booked and waitlist lists.
 */
package com.weldaza.fma.feature.book

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.book.BookScreen.Companion.addClass
import com.weldaza.fma.feature.book.BookScreen.Companion.signIn
import host.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class BookingTest {
    private val api = ApiServer.start()
    /**
     * Every assertion on the server's lists expects the signed-in member to have this id.
     */
    private val member = 401L

    @After
    fun stop() = api.stop()

    @Test
    fun `booking a class confirms it, takes a spot and puts the visit on Home`() {
        signIn()
        // Two days ahead keeps the class within the week the Book tab lists.
        val yoga = api.club.addClass("Sunrise Flow", LocalDate.now().plusDays(2).atTime(LocalTime.of(6, 0)))
        val book = BookScreen.launch()
        book.openClass("Sunrise Flow")
        book.tap("Book")

        book.awaitText("You're booked for Sunrise Flow.")
        // A successful booking leaves the detail and returns to the Book tab.
        book.awaitDestination(R.id.book_nav)
        assertTrue(member in yoga.booked)
        // Capacity defaults to 10, so the member's booking leaves 9; the row reloads after the
        // return, hence the wait.
        awaitUntil { book.row("Sunrise Flow").containsAll(listOf("9 spots left", "Booked")) }
        // Opening the class again reloads the detail, which now offers cancelling.
        book.openClass("Sunrise Flow")
        assertTrue(book.texts().containsAll(listOf("Booked", "Cancel booking")))

        // Switches tabs through the bottom navigation, as a member would.
        book.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.home_nav
        // Home lists it (as the next visit, or among the upcoming ones: "Sunrise Flow · <date>")
        awaitUntil { book.currentDestination == R.id.home_nav && book.texts().any { it.startsWith("Sunrise Flow") } }
    }

    @Test
    fun `a full class takes the member on its waitlist, with a position`() {
        signIn()
        val full = api.club.addClass("Packed Spin", LocalDate.now().plusDays(2).atTime(LocalTime.of(12, 0)), capacity = 1)
        // Capacity 1 with one booking makes the class full, and one member already waits.
        full.booked += 901
        full.waitlist += 902
        val book = BookScreen.launch()
        book.openClass("Packed Spin")
        book.tap("Join waitlist")

        book.awaitText("You're on the waitlist for Packed Spin.")
        // The member joins behind 902, so the list reads 902 then 401 and the detail shows
        // position 2.
        assertEquals(listOf(902L, member), full.waitlist)
        book.openClass("Packed Spin")
        assertTrue(book.texts().toString(), book.texts().containsAll(listOf("Waitlist #2", "Leave waitlist")))
    }

    @Test
    fun `cancelling early frees the spot after the usual question, late after the late-cancel warning`() {
        signIn()
        // Three days ahead counts as early; the member is already booked.
        val early = api.club.addClass("Early Class", LocalDate.now().plusDays(3).atTime(LocalTime.of(9, 0))).apply { booked += member }
        // Two hours ahead makes cancelling late, so the detail offers a late cancel instead.
        val late = api.club.addClass("Late Class", LocalDateTime.now().plusHours(2)).apply { booked += member }
        val book = BookScreen.launch()

        book.openClass("Early Class")
        book.tap("Cancel booking")
        book.awaitText("Cancel your booking for this class?")
        // Same label as the first tap: this one hits the confirm button of the question dialog,
        // which tap looks at first.
        book.tap("Cancel booking")
        book.awaitText("Your booking was cancelled")
        assertTrue(member !in early.booked)

        // After cancelling, the app goes back to the Book tab before the next class can be opened.
        awaitUntil { book.currentDestination == R.id.book_nav }
        book.openClass("Late Class")
        book.tap("Late cancel")
        book.awaitText("cancelling now is a late cancel")
        book.tap("Late cancel")
        awaitUntil { member !in late.booked && book.currentDestination == R.id.book_nav }
    }

    @Test
    fun `leaving a waitlist takes the member off it`() {
        signIn()
        val full = api.club.addClass("Packed Spin", LocalDate.now().plusDays(2).atTime(LocalTime.of(12, 0)), capacity = 1)
        full.booked += 901
        // The member is first in line and 902 second, so leaving keeps only 902.
        full.waitlist += listOf(member, 902)
        val book = BookScreen.launch()
        book.openClass("Packed Spin")
        book.tap("Leave waitlist")
        book.awaitText("Leave the waitlist for this class?")
        book.tap("Leave waitlist")

        book.awaitText("You have left the waitlist")
        assertEquals(listOf(902L), full.waitlist)
    }

    @Test
    fun `a booking the server refuses (the class filled meanwhile) tells the member, and books nothing`() {
        signIn()
        val yoga = api.club.addClass("Sunrise Flow", LocalDate.now().plusDays(2).atTime(LocalTime.of(6, 0)), capacity = 1)
        val book = BookScreen.launch()
        book.openClass("Sunrise Flow")
        // Fills the only spot after the detail has loaded, so the screen still offers Book but the
        // server refuses it.
        yoga.booked += 901
        book.tap("Book")

        book.awaitText("You couldn't be booked into this class.")
        assertTrue(member !in yoga.booked)
        // A refused booking keeps the member on the class's detail rather than returning to the
        // list.
        assertEquals(R.id.classDetail, book.currentDestination)
    }
}
