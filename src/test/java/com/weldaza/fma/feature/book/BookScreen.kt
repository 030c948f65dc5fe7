package com.weldaza.fma.feature.book

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.home.presentation.HomeScreen
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.views.fragments.adapters.ClassListAdapter
import host.Club
import org.robolectric.Robolectric
import java.time.LocalDateTime

/** Drives the app from its launcher to the Book tab and the class detail in tests. */
class BookScreen(val activity: BottomNavigationActivity) {

    /**
     * Throws if the nav host has no primary fragment yet, so callers wait before reading it.
     */
    val fragment: Fragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!

    /**
     * Null until the graph has a current destination.
     */
    val currentDestination: Int? get() = activity.findNavController(R.id.nav_host_fragment).currentDestination?.id

    /** Home's screen driver reads and taps the same bottom navigation. */
    private val views = HomeScreen(activity)

    /** The texts of the visible views, dialogs included. */
    fun texts(): List<String> = views.texts()

    /**
     * Matches substrings. On timeout, it rethrows with the screen's texts so the failure shows
     * what was there.
     */
    fun awaitText(text: String) = try {
        awaitUntil { texts().any { it.contains(text) } }
    } catch (e: AssertionError) {
        throw AssertionError("no \"$text\" in ${texts()}", e)
    }

    /** Taps the first visible view (dialogs first) whose text is [text], else the one with id [text]. */
    fun tap(text: String) = views.tap(text)

    /**
     * Names both destinations by resource entry, with the screen's texts, when the wait times out.
     */
    fun awaitDestination(id: Int) = try {
        awaitUntil { currentDestination == id }
    } catch (e: AssertionError) {
        val at = currentDestination?.let { activity.resources.getResourceEntryName(it) }
        throw AssertionError("at $at, not ${activity.resources.getResourceEntryName(id)}: ${texts()}", e)
    }

    /**
     * The Book tab's schedule list, scrolled to the class [name]. Scrolls until the row shows: a schedule that
     * reloads (as on coming back from a class's detail) gets a new adapter, scrolled to the first class to come.
     */
    private fun scrollTo(name: String) = try {
        awaitUntil {
            // Each early false means the list or adapter isn't ready, or the class isn't loaded
            // yet. awaitUntil keeps polling.
            val list = shownList() ?: return@awaitUntil false
            val adapter = list.adapter as? ClassListAdapter ?: return@awaitUntil false
            val position = (0 until adapter.itemCount).firstOrNull { adapter.getItem(it)?.name == name } ?: return@awaitUntil false
            // Scrolls only while the name isn't shown, then checks again on the next poll once the
            // row is laid out.
            texts().contains(name).also { if (!it) list.scrollToPosition(position) }
        }
    } catch (e: AssertionError) {
        throw AssertionError("no \"$name\" in ${texts()}", e)
    }

    /** The texts of the Book tab's row of class [name]: its name, staff, spots and status. */
    fun row(name: String): List<String> {
        scrollTo(name)
        val texts = texts()
        // The name and the three texts after it. indexOf takes the name's first occurrence on
        // screen.
        return texts.drop(texts.indexOf(name)).take(4)
    }

    /** Opens the class [name] from the Book tab and waits for its detail. */
    fun openClass(name: String) {
        scrollTo(name)
        tap(name)
        // Waiting for the location as well means the detail has loaded, not just the title carried
        // over from the row.
        awaitUntil { currentDestination == R.id.classDetail && texts().contains(name) && texts().contains("Central YMCA Downtown") }
    }

    /** The schedule list of the Book tab's page on screen. */
    private fun shownList(): RecyclerView? {
        fun find(view: View): RecyclerView? {
            // Hidden subtrees are skipped, so a schedule list on a page not on screen isn't
            // returned.
            if (!view.isShown) return null
            if (view is RecyclerView && view.id == R.id.schedule_list) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        return find(activity.window.decorView)
    }

    companion object {
        /** Launches the app and opens its Book tab. */
        fun launch(): BookScreen {
            // Runs before the activity starts, so its snackbars aren't queued behind one left by
            // an earlier test.
            resetSnackbars()
            val screen = BookScreen(Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().get())
            // Selecting the item navigates as a tap on it would.
            screen.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.book_nav
            // The fragment alone isn't enough; tests read its views, so its view must exist too.
            awaitUntil { screen.fragment is BookFragment && screen.fragment.view != null }
            return screen
        }

        /** Material's snackbar queue is one per process: an earlier test's snackbar, never timed out, would hold it. */
        private fun resetSnackbars() = Class.forName("com.google.android.material.snackbar.SnackbarManager")
            .getDeclaredField("snackbarManager").apply { isAccessible = true }.set(null, null)

        fun signIn() = HomeScreen.signIn()

        /** Adds a class of Morning Yoga's schedule at Downtown starting at [start], named [name]. */
        fun Club.addClass(name: String, start: LocalDateTime, capacity: Int = 10): Club.ClassInstance =
            Club.ClassInstance(90000L + classes.size, 301, name, 101, 201, start, 30, capacity).also { classes += it }
    }
}
