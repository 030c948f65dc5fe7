/*
 * Lets tests work Home through what the user sees. texts() and tap() walk the visible view tree of
 * the activity window and of any showing dialogs. await() polls a condition and reports the
 * screen's texts when it gives up, and the fragment properties read the navigation host's primary
 * fragment. The companion launches the activity, signs in through the auth state from Koin, and
 * rewrites server data so one member has a single visit.
 */
package com.weldaza.fma.feature.home.presentation

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.findNavController
import authstate.AuthStateProvider
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import host.Club
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDateTime

/** Drives the app's Home tab in tests: launches the bottom navigation, reads and taps what it shows. */
class HomeScreen(val activity: BottomNavigationActivity) {

    /**
     * Casts the primary fragment to HomeFragment, so it throws once navigation has moved to
     * another destination; destinationFragment has no cast.
     */
    val fragment: HomeFragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as HomeFragment

    val currentDestination: Int? get() = activity.findNavController(R.id.nav_host_fragment).currentDestination?.id

    /** The texts of the visible views, dialogs included. */
    fun texts(): List<String> {
        val all = mutableListOf<String>()
        // Stops at hidden views, since isShown is false when the view or any ancestor isn't
        // visible. Blank texts are dropped.
        fun walk(view: View) {
            if (!view.isShown) return
            (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }?.let(all::add)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        // Filtered by isShowing, so dialogs that were shown and then dismissed are not read.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { walk(it.window!!.decorView) }
        return all
    }

    /**
     * Only an AssertionError from awaitUntil is caught. It is rethrown with the current texts, so
     * a failed wait shows what was on screen.
     */
    fun await(condition: () -> Boolean) = try {
        awaitUntil { condition() }
    } catch (e: AssertionError) {
        throw AssertionError("${e.message}; the screen shows ${texts()}")
    }

    /** The screen the navigation shows now (Home, or where Home navigated). */
    val destinationFragment: androidx.fragment.app.Fragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!

    /** Pulls Home's list down to refresh it. */
    fun pullToRefresh() {
        // Goes through fragment, so it only works while Home itself is the shown destination.
        val swipe = fragment.requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_refresh)
        val listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }
        (listener.get(swipe) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Uses a substring match, so waiting for "Cancel" also passes when only "Cancel booking"
     * shows.
     */
    fun awaitText(text: String) = await { texts().any { it.contains(text) } }

    /** Taps the visible view (dialog buttons included) whose text is [text], else the one with id [text]. */
    fun tap(text: String) {
        val roots = listOf(activity.window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        val views = mutableListOf<View>()
        fun walk(view: View) {
            if (!view.isShown) return
            views += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        // Reversed so that dialogs, the latest one first, are searched before the window
        // underneath. A dialog's button therefore wins over a view with the same text behind it.
        roots.reversed().forEach(::walk)
        // An exact text match anywhere wins over an id match. Ids are compared as resource entry
        // names, such as "rate_star_4".
        val view = views.firstOrNull { (it as? TextView)?.text?.toString() == text }
            ?: views.firstOrNull { it.id != View.NO_ID && it.resources.getResourceEntryName(it.id) == text }
            ?: error("nothing to tap: $text in ${texts()}")
        var clickable = view
        // A matched label may not be clickable itself, so the click goes to its nearest clickable
        // ancestor. If there is none, it goes to the topmost view reached.
        while (!clickable.isClickable && clickable.parent is View) clickable = clickable.parent as View
        clickable.performClick()
    }

    companion object {
        /** The visible view under [root] whose text is [text]. */
        fun find(root: View, text: String): View? {
            // Depth-first, and the first match wins. Unlike tap, find does no climb to a clickable
            // parent and searches a dialog only when that dialog is passed as root.
            if (!root.isShown) return null
            if ((root as? TextView)?.text?.toString() == text) return root
            if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
            return null
        }

        fun click(root: View, text: String) {
            find(root, text)?.performClick() ?: error("nothing to tap: $text")
        }

        fun launch(): HomeScreen {
            val screen = HomeScreen(Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().get())
            // Waits until HomeFragment has its view, so callers can read and tap right away.
            screen.await { screen.fragment.view != null }
            return screen
        }

        fun signIn() {
            runBlocking { get<AuthStateProvider>(AuthStateProvider::class.java).signIn() }
        }

        /** Leaves member [memberId] with no visits of their own but one in a class starting at [start]. */
        fun Club.onlyVisit(memberId: Long, start: LocalDateTime, name: String = "Test Class", scheduleId: Long = 301): Club.ClassInstance {
            // First removes the member from every class's booked and waitlist sets, then adds a
            // new class with only them booked. With 5 classes, for example, the new id is 9005.
            classes.forEach { it.booked -= memberId; it.waitlist -= memberId }
            val instance = Club.ClassInstance(9000L + classes.size, scheduleId, name, 101, 202, start, 45, 10)
            instance.booked += memberId
            classes += instance
            return instance
        }
    }
}
