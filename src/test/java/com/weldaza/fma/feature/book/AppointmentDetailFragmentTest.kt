/*
 * Tests the appointment detail screen end to end against a local API server. It covers showing and
 * booking a free slot, the refusals a booking can meet, and loading, cancelling and sharing an
 * existing appointment. AppointmentScreen hosts the fragment from its args, and its helpers read
 * texts, tap, type, pick a time and read the dialog message. The API calls run in the background,
 * so each test waits with awaitUntil before it checks the screen or the server's club data.
 */
package com.weldaza.fma.feature.book

import android.content.Intent
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.book.AppointmentScreen.Companion.signIn
import com.weldaza.fma.feature.book.AppointmentScreen.Companion.slot
import com.weldaza.fma.feature.book.AppointmentScreen.Companion.tomorrow
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.SessionType
import events.AppointmentEvent
import host.ApiServer
import host.AppointmentBook
import host.appointments
import kotlinx.coroutines.runBlocking
import locationdata.LocationRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppointmentDetailFragmentTest {
    private val api = ApiServer.start()

    @After
    fun stop() = api.stop()

    /**
     * Opens the screen on a slot and waits until the view model has free start times, so a test
     * can pick one straight away.
     */
    private fun openSlot(item: com.weldaza.fma.model.ScheduleItem = slot()) =
        AppointmentScreen(AppointmentDetailFragmentArgs(0, 29601, item)).also { screen ->
            awaitUntil { screen.viewModel().availableStartTimes.value.orEmpty().isNotEmpty() }
        }

    /**
     * Member 401's appointments that are not cancelled on the server. Tests compare this list with
     * the ids 9001 and 9002 to show that nothing new was booked.
     */
    private fun memberAppointments() = api.club.appointments.appointments.filter { it.memberId == 401L && !it.cancelled }

    @Test
    fun `a bookable slot shows its session, staff, location and the staff member's free start times`() {
        val screen = openSlot()
        assertTrue(screen.texts().containsAll(listOf("Fitness Assessment", "Maria Lopez", "Central YMCA Downtown", "Book appointment")))
        val times = screen.viewModel().availableStartTimes.value!!
        // 16 start times from 9:00 to 16:30 fit one start every 30 minutes (15 steps of half an
        // hour).
        assertEquals(16, times.size)
        assertEquals(tomorrow.atTime(9, 0), times.first())
        assertEquals(tomorrow.atTime(16, 30), times.last())
        screen.pick(times[3])
        screen.type("Notes", "Knee injury last year")
        // The typed notes must appear among the screen's texts once the looper has run.
        awaitUntil { "Knee injury last year" in screen.texts() }
    }

    @Test
    fun `booking a slot books it on the server with its start and notes and confirms it`() {
        // Booking needs a signed-in member; a later test checks that a signed-out member is sent
        // to sign-in.
        signIn()
        val screen = openSlot()
        screen.pick(tomorrow.atTime(10, 30))
        screen.type("Notes", "Knee injury")
        screen.tap("Book appointment")
        // Success shows as a dialog, so the test waits for it before reading the message.
        awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Your appointment is booked. You'll find it on your schedule.", screen.dialogMessage())
        // single() fails on none or on several, so the server must hold exactly one active
        // appointment at 10:30, with the slot's staff member and the typed notes.
        val booked = memberAppointments().single { it.start == tomorrow.atTime(10, 30) }
        assertEquals(201L, booked.staffId)
        assertEquals("Knee injury", booked.notes)
    }

    @Test
    fun `booking a slot whose end is unknown stops loading`() {
        signIn()
        // A slot with no end times: booking it must still end in Loaded rather than leave the
        // screen loading.
        val screen = AppointmentScreen(AppointmentDetailFragmentArgs(0, 29601, slot().copy(localEndDateTime = null, localBookableEndDateTime = null)))
        val events = mutableListOf<AppointmentEvent>()
        screen.viewModel().eventLive.observeForever { events += it }
        // Clearing the list keeps only the events after the tap. Loading and Loaded from opening
        // the screen may arrive in one post.
        events.clear() // Loading and Loaded may come in one post: the last event counts
        screen.tap("Book appointment")
        awaitUntil { events.lastOrNull() == AppointmentEvent.Loaded }
    }

    @Test
    fun `booking signed out opens sign-in`() {
        val screen = openSlot()
        // Signed out, tapping the button starts AuthenticationActivity for a result, and the
        // server keeps only the two appointments it started with.
        screen.tap("Book appointment")
        awaitUntil { shadowOf(screen.activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(screen.activity).nextStartedActivityForResult.intent
        assertEquals(AuthenticationActivity::class.java.name, started.component!!.className)
        assertEquals(listOf(9001L, 9002L), memberAppointments().map { it.id })
    }

    @Test
    fun `a session type that needs a pass the member lacks leads to buying it`() {
        signIn()
        // Session type 501 needs a pass the member lacks. Booking then hands over to checkout with
        // the appointment as an intent extra, and the server books nothing.
        val screen = openSlot(slot(SessionType(501, "Personal Training Session", 60)))
        screen.tap("Book appointment")
        awaitUntil { shadowOf(screen.activity).peekNextStartedActivity() != null }
        val started: Intent = shadowOf(screen.activity).nextStartedActivity
        assertEquals("com.weldaza.fma.views.POSCheckoutActivity", started.component!!.className)
        @Suppress("DEPRECATION")
        val appointment = started.getParcelableExtra<Appointment>("ShoppingCart.ARG_APPOINTMENT")!!
        assertEquals(501L, appointment.sessionTypeId)
        // No time was picked, so the appointment sent to checkout starts at the first free time,
        // 9:00 tomorrow.
        assertEquals(tomorrow.atTime(9, 0), appointment.startDateTime)
        assertTrue(memberAppointments().none { it.sessionTypeId == 501L })
    }

    @Test
    fun `booking with an incomplete profile at the location asks to complete it`() {
        signIn()
        // Selects location 102 before the screen opens; the member's profile there lacks what
        // booking needs.
        runBlocking { get<LocationRepository>(LocationRepository::class.java).selectLocation(102) }
        val screen = openSlot()
        screen.tap("Book appointment")
        awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Your profile at this location is missing information it needs before you can book.", screen.dialogMessage())
        assertEquals(listOf(9001L, 9002L), memberAppointments().map { it.id })
    }

    @Test
    fun `a start time taken meanwhile is refused and no longer offered`() {
        signIn()
        val screen = openSlot()
        val start = tomorrow.atTime(11, 0)
        // An appointment at 11:00 is added directly to the server's book after the times have
        // loaded, so the screen still offers that start. The change is made while holding the
        // club's lock.
        synchronized(api.club) {
            api.club.appointments.appointments += AppointmentBook.Appointment(
                8000, 402, 502, 201, 101, start, start.plusMinutes(30), "", false,
            )
        }
        screen.pick(start)
        screen.tap("Book appointment")
        awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("That start time has just been taken. Please pick another.", screen.dialogMessage())

        // Opening the slot again reloads the times from the server, and they must no longer
        // include 11:00.
        val reopened = openSlot()
        assertFalse(start in reopened.viewModel().availableStartTimes.value!!)
    }

    @Test
    fun `an existing appointment shows its staff member, notes and cancellation status`() {
        signIn()
        // A non-zero id opens an existing appointment instead of a slot. Its notes appear once it
        // has loaded.
        val screen = AppointmentScreen(AppointmentDetailFragmentArgs(9001, 29601))
        awaitUntil { "First assessment, please." in screen.texts() }
        assertTrue(screen.texts().containsAll(listOf("Fitness Assessment", "Maria Lopez", "Central YMCA Downtown", "Booked", "Cancel appointment")))
    }

    @Test
    fun `cancelling an appointment cancels it on the server`() {
        signIn()
        val screen = AppointmentScreen(AppointmentDetailFragmentArgs(9001, 29601))
        awaitUntil { "Cancel appointment" in screen.texts() }
        screen.tap("Cancel appointment")
        awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Do you want to cancel this appointment?", screen.dialogMessage())
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming with the positive button cancels the appointment on the server. The screen
        // then shows the cancelled message, and the appointment leaves the active list.
        awaitUntil { screen.dialogMessage() == "Your appointment is cancelled." }
        assertTrue(memberAppointments().none { it.id == 9001L })
    }

    @Test
    fun `a late cancellation asks first`() {
        signIn()
        // Cancelling appointment 9002 shows a late-charge warning before anything is cancelled.
        val screen = AppointmentScreen(AppointmentDetailFragmentArgs(9002, 29601))
        awaitUntil { "Cancel appointment" in screen.texts() }
        screen.tap("Cancel appointment")
        awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(screen.dialogMessage()!!.startsWith("It's too late to cancel without a charge"))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        // Choosing the negative button keeps the appointment active on the server.
        assertTrue(memberAppointments().any { it.id == 9002L })
    }

    @Test
    fun `an appointment that can't be loaded shows the error`() {
        signIn()
        // The server doesn't know this id, so loading fails and the error dialog includes the 404
        // status.
        val screen = AppointmentScreen(AppointmentDetailFragmentArgs(12345, 29601))
        awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(screen.dialogMessage()!!.contains("404"))
    }

    @Test
    fun `share sends the appointment's details`() {
        val screen = openSlot()
        // Share starts the system chooser; the text of the send intent it wraps begins with the
        // session, staff and location names.
        screen.tap("Share")
        val chooser = shadowOf(screen.activity).nextStartedActivity
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Fitness Assessment, Maria Lopez, Central YMCA Downtown"))
    }
}
