/*
 * Robolectric tests of the actions on class and appointment detail screens beyond plain booking.
 * They cover check-in, adding to a calendar, sharing, staff pages, spot picking, signing in or
 * buying first, live streams, and the profile and billing prompts. A fake calendar content
 * provider answers the app's calendar queries and records the events it inserts. Helpers fire
 * toolbar menu items and pull the intents the app started, so a test can check them, or run the
 * started activity itself and deliver its result back.
 */
package com.weldaza.fma.feature.book

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.weldaza.centralymca.R
import com.weldaza.fma.views.AddPaymentCardActivity
import host.pos
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.book.BookScreen.Companion.addClass
import com.weldaza.fma.feature.book.BookScreen.Companion.signIn
import com.weldaza.fma.feature.buy.BuyActivity
import com.weldaza.fma.feature.profile.EditProfileActivity
import com.weldaza.fma.feature.staff.StaffActivity
import host.ApiServer
import host.Club
import host.bookState
import host.locationState
import host.pickedSpots
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class ClassDetailActionsTest {
    private val api = ApiServer.start()
    private val member = 401L
    /**
     * Two days ahead at six in the morning; the share test expects the 6:00 AM time this gives.
     */
    private val inTwoDays = LocalDate.now().plusDays(2).atTime(LocalTime.of(6, 0))

    @After
    fun stop() = api.stop()

    /** The device's calendars: two the member can write to and a subscribed one (read-only); and the events added to them. */
    class Calendars : ContentProvider() {
        // Public so a test can check what the app inserted.
        val events = mutableListOf<ContentValues>()
        // create(null) gives an in-memory database that exists only as long as this provider.
        private val calendars = SQLiteDatabase.create(null).apply {
            execSQL("create table c (_id, calendar_displayName, calendar_access_level)")
            // Ids go in out of order. The access levels are CalendarContract's: 700 (owner) and
            // 500 (contributor) can write, and 200 can only read.
            execSQL("insert into c values (1, 'Personal', 700), (3, 'Holidays', 200), (2, 'Family', 500)")
        }
        override fun onCreate() = true
        // Ignores the uri: every query, whatever table it names, is answered from the calendars
        // table with the caller's projection, selection and order.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            calendars.query("c", p, s, a, null, null, o)
        // Keeps the values and answers with the uri plus the new event count as id, so the first
        // event gets id 1; the values must not be null.
        override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, events.apply { add(values!!) }.size.toLong())
        override fun getType(uri: Uri): String? = null
        // Nothing is ever deleted or updated, so these report zero rows affected.
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Fires a toolbar menu item as a tap would, from whichever toolbar in the window shows that
     * item.
     */
    private fun menu(book: BookScreen, id: Int) {
        fun toolbars(v: View): List<Toolbar> = listOfNotNull(v as? Toolbar) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { toolbars(g.getChildAt(it)) } } ?: emptyList())
        // first throws when no toolbar shows a visible item with that id, which fails the test.
        toolbars(book.activity.window.decorView).first { it.menu.findItem(id)?.isVisible == true }.menu.performIdentifierAction(id, 0)
    }

    private fun startedForResult(book: BookScreen): Intent {
        // Peeking leaves the record in place and the next call consumes it, so each started intent
        // is returned once.
        awaitUntil { shadowOf(book.activity).peekNextStartedActivityForResult() != null }
        return shadowOf(book.activity).nextStartedActivityForResult.intent
    }

    /**
     * The same as above for activities started without a result.
     */
    private fun started(activity: Activity): Intent {
        awaitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Same location as addClass but another schedule and staff. Its last argument is the capacity,
     * 4, so four booked members fill it. Ids are 91000 plus the club's class count, so 91005 with
     * five classes.
     */
    private fun spinClass(name: String) = Club.ClassInstance(91000L + api.club.classes.size, 302, name, 101, 202, inTwoDays, 45, 4)
        .also { api.club.classes += it }

    @Test
    fun `checking in confirms the visit, outside the sign-in window it says when it opens`() {
        signIn()
        // Three hours ahead falls inside the check-in window, while four days ahead is outside the
        // two days the message gives.
        val soon = api.club.addClass("Noon Yoga", LocalDateTime.now().plusHours(3)).apply { booked += member }
        api.club.addClass("Later Yoga", LocalDate.now().plusDays(4).atTime(9, 0)).apply { booked += member }
        val book = BookScreen.launch()
        book.openClass("Noon Yoga")
        book.tap("Check in")
        book.awaitText("Confirmed")
        assertTrue(member in soon.confirmed)

        // Back returns to the Book list so the next class can be opened from it.
        book.activity.onBackPressedDispatcher.onBackPressed()
        book.openClass("Later Yoga")
        book.tap("Check in")
        book.awaitText("You can confirm a class from two days before it starts.")
    }

    @Test
    fun `add to calendar adds the class to the chosen calendar, denying calendar access shows why it's needed`() {
        signIn()
        api.club.addClass("Sunrise Flow", inTwoDays).booked += member
        // Registers the fake under the calendar authority, so the app's calendar reads and inserts
        // reach it.
        val calendars = Robolectric.setupContentProvider(Calendars::class.java, CalendarContract.AUTHORITY)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Granted up front so the first attempt goes straight to the calendar picker.
        app.grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        val book = BookScreen.launch()
        book.openClass("Sunrise Flow")
        menu(book, R.id.add_to_calendar)
        // Two items means the read-only calendar is left out of the picker.
        awaitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.childCount == 2 }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.run { performItemClick(getChildAt(1), 1, 1) }
        book.awaitText("Added to your calendar.")
        // Picking the second item must insert exactly one event into calendar 2; because the ids
        // were inserted as 1, 3, 2, this tells the picked row apart from its list position.
        assertEquals(2L, calendars.events.single().getAsLong(CalendarContract.Events.CALENDAR_ID))

        // With read access gone, the next attempt must ask for it again.
        app.denyPermissions(Manifest.permission.READ_CALENDAR)
        menu(book, R.id.add_to_calendar)
        awaitUntil { shadowOf(book.activity).lastRequestedPermission != null }
        val asked = shadowOf(book.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CALENDAR), asked.requestedPermissions.toList())
        // Robolectric shows no system prompt, so the test hands the denial to the activity itself.
        book.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        book.awaitText("Reading your calendars lets you pick the one to add classes to.")
    }

    @Test
    fun `share sends the class's name, time and place, the staff member opens their page`() {
        api.club.addClass("Sunrise Flow", inTwoDays)
        val book = BookScreen.launch()
        book.openClass("Sunrise Flow")
        menu(book, R.id.share)
        // The share goes out through a chooser, which carries the real send intent in
        // EXTRA_INTENT; this test runs signed out.
        val text = started(book.activity).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The text must begin with the class name and end with its 6:00 AM start and the location;
        // the part between is not checked.
        assertTrue(text, text.startsWith("Sunrise Flow, ") && text.endsWith("6:00 AM, Central YMCA Downtown"))

        book.tap("Maria Lopez")
        assertStaffPage(started(book.activity))
    }

    @Test
    fun `the appointment's staff member opens their page`() {
        // The same staff-page check, this time from the appointment screen and without signing in.
        val screen = AppointmentScreen(AppointmentDetailFragmentArgs(0, 29601, AppointmentScreen.slot()))
        screen.tap("Maria Lopez")
        assertStaffPage(started(screen.activity))
    }

    private fun assertStaffPage(intent: Intent) {
        // Runs the staff activity with the captured intent, so the extras the detail put in drive
        // the page.
        val staff = Robolectric.buildActivity(StaffActivity::class.java, intent).setup().get()
        // The bio loads from the server, so the wait comes before the name check.
        awaitUntil { staff.findViewById<TextView>(R.id.staff_bio).text.contains("taught yoga for twelve years") }
        assertEquals("Maria Lopez", staff.findViewById<TextView>(R.id.staff_name).text.toString())
    }

    @Test
    fun `picking a free spot books it and the class shows the spot`() {
        signIn()
        val spin = spinClass("Pedal Party")
        val book = BookScreen.launch()
        book.openClass("Pedal Party")
        // Waits for the spot button, which appears once the detail has loaded.
        book.awaitText("Pick a spot")
        book.tap("Pick a spot")
        book.awaitText("Bike 3")
        book.tap("Bike 3")
        book.awaitText("You're booked for Pedal Party.")
        assertTrue(member in spin.booked)
        // The server records picked spots per class id, as a map from spot name to member id.
        assertEquals(member, api.club.pickedSpots[spin.id]!!["Bike 3"])
        awaitUntil { book.currentDestination == R.id.book_nav }
        book.openClass("Pedal Party")
        // The reopened detail shows the spot the member holds.
        book.awaitText("Bike 3")
    }

    @Test
    fun `a spot taken meanwhile asks to pick again, a class full meanwhile says so`() {
        signIn()
        val spin = spinClass("Pedal Party")
        val book = BookScreen.launch()
        book.openClass("Pedal Party")
        book.awaitText("Pick a spot")
        book.tap("Pick a spot")
        book.awaitText("Bike 1")
        // Gives Bike 1 to member 901 after the spots were shown, so the member's pick hits a taken
        // spot.
        api.club.pickedSpots[spin.id] = mutableMapOf("Bike 1" to 901L)
        book.tap("Bike 1")
        book.awaitText("Your spot is no longer available.")
        book.tap("Try again")
        // Trying again reloads the spots, which now mark Bike 1 as taken.
        book.awaitText("Bike 1 (taken)")
        // Four bookings fill the capacity of 4, so the next pick finds the class full.
        spin.booked += listOf(901L, 902, 903, 904)
        book.tap("Bike 2")
        book.awaitText("This class is full.")
        assertTrue(member !in spin.booked)
    }

    @Test
    fun `signed out, Book signs in first and then books`() {
        val yoga = api.club.addClass("Sunrise Flow", inTwoDays)
        val book = BookScreen.launch()
        book.openClass("Sunrise Flow")
        book.tap("Book")
        // Booking while signed out starts sign-in for a result.
        val signIn = startedForResult(book)
        // Runs the sign-in activity with that very intent and waits for it to finish.
        val auth = Robolectric.buildActivity(AuthenticationActivity::class.java, signIn).setup().get()
        awaitUntil { auth.isFinishing }
        // Delivers an OK result to the Book activity, which must then carry on with the booking.
        shadowOf(book.activity).receiveResult(signIn, Activity.RESULT_OK, null)
        book.awaitText("You're booked for Sunrise Flow.")
        assertTrue(member in yoga.booked)
    }

    @Test
    fun `without a pass for the class, Buy opens buying it and the booking goes on after the purchase`() {
        signIn()
        val yoga = api.club.addClass("Sunrise Flow", inTwoDays)
        val passes = api.club.bookState.passes
        // Removes the member's pass so the detail offers Buy instead of Book.
        val pack = passes.first { it.memberId == member }.also { passes.remove(it) }
        val book = BookScreen.launch()
        book.openClass("Sunrise Flow")
        book.tap("Buy")
        val buy = startedForResult(book)
        assertEquals(BuyActivity::class.java.name, buy.component!!.className)
        // The purchase screen gets the class to buy for through this extra.
        assertTrue(buy.hasExtra("posServicesFragment_ARG_CLASS"))
        // Puts the pass back before the result arrives, so the booking that resumes can succeed.
        passes += pack
        shadowOf(book.activity).receiveResult(buy, 555, null)
        book.awaitText("You're booked for Sunrise Flow.")
        assertTrue(member in yoga.booked)
    }

    @Test
    fun `a livestream opens when it's ready, and says when it opens before`() {
        signIn()
        // One class five minutes out and one two days out, both booked by the member; their ids
        // start at 92000.
        listOf("Live Now" to LocalDateTime.now().plusMinutes(5), "Live Later" to inTwoDays).forEach { (name, start) ->
            api.club.classes += Club.ClassInstance(92000L + api.club.classes.size, 303, name, 101, 203, start, 50, 15).apply { booked += member }
        }
        val book = BookScreen.launch()
        book.openClass("Live Now")
        book.tap("Join live stream")
        // The started intent's data must be the class's stream address.
        assertEquals("https://live.centralymca.example/aqua-fit", started(book.activity).dataString)

        book.activity.onBackPressedDispatcher.onBackPressed()
        book.openClass("Live Later")
        book.tap("Join live stream")
        // Two days ahead is before the opening the message names.
        book.awaitText("This live stream opens 15 minutes before the class starts.")
    }

    @Test
    fun `an incomplete profile asks to complete it before booking`() {
        signIn()
        // Marks the member's client record at location 101 as incomplete.
        api.club.locationState.clients.first { it.memberId == member && it.locationId == 101L }.isComplete = false
        val yoga = api.club.addClass("Sunrise Flow", inTwoDays)
        val book = BookScreen.launch()
        book.openClass("Sunrise Flow")
        book.tap("Book")
        book.awaitText("Complete your profile to book this class.")
        book.tap("Complete profile")
        // Complete profile starts the profile editor for a result, and no booking is made.
        assertEquals(EditProfileActivity::class.java.name, startedForResult(book).component!!.className)
        assertTrue(member !in yoga.booked)
    }

    @Test
    fun `a gym that needs billing info asks for a card before booking`() {
        signIn()
        // The location now requires billing info, and the member has no card left.
        api.club.locationState.details.first { it.id == 101L }.settings["requiresBillingInfo"] = true
        api.pos.cards.removeAll { it.memberId == member }
        val yoga = api.club.addClass("Sunrise Flow", inTwoDays)
        val book = BookScreen.launch()
        book.openClass("Sunrise Flow")
        book.tap("Book")
        // The messages come from the app's resources, so the test follows their wording.
        book.awaitText(book.activity.getString(R.string.profile_missing_billing_info))
        book.tap(book.activity.getString(R.string.profile_missing_billing_info_button))
        assertEquals(AddPaymentCardActivity::class.java.name, startedForResult(book).component!!.className)
        assertTrue(member !in yoga.booked)
    }
}
