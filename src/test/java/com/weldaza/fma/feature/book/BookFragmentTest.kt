/*
 * Robolectric tests of the Book tab. They cover its tabs and week of classes, the message for a
 * location with no tabs, the cached versus refreshed tab list, the class row's instructor colour,
 * and an enrollment's parcel round trip. Each test gets its own fake API server and edits its club
 * state before or during a run to steer what the app fetches. Screen tests go through BookScreen,
 * while the adapter and parcel tests build their objects directly.
 */
package com.weldaza.fma.feature.book

import android.os.Parcel
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.TextView
import com.mindbodyonline.domain.ClassTypeObject
import com.mindbodyonline.domain.Staff
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.core.data.remote.model.GymSettings
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.views.fragments.adapters.ClassListAdapter
import com.weldaza.fma.feature.book.BookScreen.Companion.signIn
import host.ApiServer
import host.bookState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Robolectric runs each test on a simulated device; the tall screen qualifier lets more of the
 * schedule list lay out at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class BookFragmentTest {
    /**
     * JUnit makes a new instance for each test, so every test starts its own server and the After
     * method stops it.
     */
    private val api = ApiServer.start()

    @After
    fun stop() = api.stop()

    @Test
    fun `the Book tab lists the location's tabs, the week's classes by day and the enrollments`() {
        signIn()
        val book = BookScreen.launch()
        // Waiting on a row's spot count means the class list has loaded, not just the tabs.
        book.awaitText("spots left")
        val texts = book.texts()
        assertTrue(texts.containsAll(listOf("Classes", "Enrollments", "Maria Lopez")))
        // The next seven days, formatted like the list's day headers (weekday, month and day) in
        // the default locale; at least one of them must show.
        val days = (0..6L).map { LocalDate.now().plusDays(it).format(DateTimeFormatter.ofPattern("EEEE, MMMM d", Locale.getDefault())) }
        assertTrue(texts.toString(), texts.any { it in days })

        // The Enrollments tab lists the enrollment series with their staff.
        book.tap("Enrollments")
        book.awaitText("Swim Lessons Series")
        assertTrue(book.texts().contains("Aisha Khan"))
    }

    @Test
    fun `a location without tabs shows the no-tabs message`() {
        // Clears the server's tabs before the launch, so the very first fetch finds none.
        api.club.bookState.tabs.clear()
        val book = BookScreen.launch()
        book.awaitText("There is nothing to book at this location yet.")
        assertFalse(book.texts().contains("Classes"))
    }

    @Test
    fun `the tabs come from the cache once fetched, and a refresh fetches them again`() {
        val book = BookScreen.launch()
        book.awaitText("Enrollments")
        // The server now differs from what the app fetched, so the next steps show whether data
        // comes from the cache or from a new fetch.
        api.club.bookState.tabs.removeIf { it.name == "Enrollments" }
        val viewModel = (book.fragment as BookFragment).bookViewModel

        // A plain load must answer from the cache and keep the removed tab.
        viewModel.loadTabs()
        awaitUntil { viewModel.isLoading.value == false }
        assertTrue("cached tabs", book.texts().contains("Enrollments"))

        // A refresh goes back to the server, so the removed tab disappears.
        viewModel.refresh()
        awaitUntil { !book.texts().contains("Enrollments") }
    }

    @Test
    fun `a row that showed a substitute shows the next class's own instructor in the usual colour`() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val start = LocalDate.now().plusDays(1).atTime(9, 0)
        val staff = Staff(201, "Maria", "Lopez")
        // Two classes with the same time and staff; only the first is marked as a substitute.
        val classes = listOf(ClassTypeObject(1, 301, "Flow", start, staff = staff, substitute = true), ClassTypeObject(2, 301, "Flow", start, staff = staff))
        val adapter = ClassListAdapter(context, classes, GymSettings(null, true, null, null), true)
        // One holder is reused for both binds, as a recycled row would be.
        val row = adapter.onCreateViewHolder(FrameLayout(context), 0)
        val instructor = row.itemView.findViewById<TextView>(R.id.class_instructor)
        // The colour before any bind is the usual one, kept for comparison.
        val usual = instructor.currentTextColor
        adapter.onBindViewHolder(row, 1)
        assertEquals(context.getColor(R.color.substituteRed), instructor.currentTextColor)
        // Binding the second class must undo the substitute colour that the first bind set on the
        // same view.
        adapter.onBindViewHolder(row, 2)
        assertEquals(usual, instructor.currentTextColor)
    }

    @Test
    fun `an enrollment keeps its times, days, staff and closed sign-ups through a parcel`() {
        // The last argument, false, is what comes back as isAvailable.
        val swim = ClassSchedule(701, "Swim Lessons Series", LocalDate.now(), LocalDate.now().plusWeeks(8), LocalTime.of(17, 0),
            LocalTime.of(17, 45), listOf(DayOfWeek.TUESDAY, DayOfWeek.THURSDAY), com.weldaza.fma.model.Staff(203, "Aisha Khan"), false)
        // setDataPosition(0) rewinds the parcel; without it the read would start past the written
        // data.
        val parcel = Parcel.obtain().apply { writeParcelable(swim, 0); setDataPosition(0) }
        // The two-argument readParcelable also checks the class it builds.
        val copy = parcel.readParcelable(ClassSchedule::class.java.classLoader, ClassSchedule::class.java)!!
        // Compares the fields as one list, so a failure shows every value at once.
        assertEquals(listOf(swim.startTime, swim.endTime, swim.daysOfWeek, swim.staff, false),
            listOf(copy.startTime, copy.endTime, copy.daysOfWeek, copy.staff, copy.isAvailable))
    }
}
