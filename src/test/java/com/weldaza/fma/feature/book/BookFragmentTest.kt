package com.weldaza.fma.feature.book

import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.book.BookScreen.Companion.signIn
import host.ApiServer
import host.bookState
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class BookFragmentTest {
    private val api = ApiServer.start()

    @After
    fun stop() = api.stop()

    @Test
    fun `the Book tab lists the location's tabs, the week's classes by day and the enrollments`() {
        signIn()
        val book = BookScreen.launch()
        book.awaitText("spots left")
        val texts = book.texts()
        assertTrue(texts.containsAll(listOf("Classes", "Enrollments", "Maria Lopez")))
        val days = (0..6L).map { LocalDate.now().plusDays(it).format(DateTimeFormatter.ofPattern("EEEE, MMMM d", Locale.getDefault())) }
        assertTrue(texts.toString(), texts.any { it in days })

        book.tap("Enrollments")
        book.awaitText("Swim Lessons Series")
        assertTrue(book.texts().contains("Aisha Khan"))
    }

    @Test
    fun `a location without tabs shows the no-tabs message`() {
        api.club.bookState.tabs.clear()
        val book = BookScreen.launch()
        book.awaitText("There is nothing to book at this location yet.")
        assertFalse(book.texts().contains("Classes"))
    }

    @Test
    fun `the tabs come from the cache once fetched, and a refresh fetches them again`() {
        val book = BookScreen.launch()
        book.awaitText("Enrollments")
        api.club.bookState.tabs.removeIf { it.name == "Enrollments" }
        val viewModel = (book.fragment as BookFragment).bookViewModel

        viewModel.loadTabs()
        awaitUntil { viewModel.isLoading.value == false }
        assertTrue("cached tabs", book.texts().contains("Enrollments"))

        viewModel.refresh()
        awaitUntil { !book.texts().contains("Enrollments") }
    }
}
