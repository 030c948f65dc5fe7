/*
 * Checks start-up. The splash activity finishes and starts the bottom navigation activity, which
 * the test then builds from that captured intent. The test asserts the five tab titles and the
 * Home start destination. Then tapping Book switches the destination and the selected tab, and
 * back returns to Home. The main looper is idled after each action so the posted work runs before
 * asserting.
 */
package com.weldaza.fma.feature.splash

import android.os.Looper
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import host.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val api = ApiServer.start()

    @After
    fun stop() = api.stop()

    @Test
    fun `splash opens the bottom navigation, whose tabs switch screens`() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Runs the work the splash posted to the main looper, after which it must have finished
        // and started the next screen.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        val started = shadowOf(splash).nextStartedActivity
        assertEquals(BottomNavigationActivity::class.java.name, started.component?.className)

        // Builds the main activity from the intent the splash started, as the system would.
        val main = Robolectric.buildActivity(BottomNavigationActivity::class.java, started).setup().get()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertEquals(
            listOf("Home", "Book", "Buy", "Videos", "More"),
            (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() },
        )
        val navController = main.findNavController(R.id.nav_host_fragment)
        assertEquals(R.id.home_nav, navController.currentDestination?.id)

        main.findViewById<android.view.View>(R.id.book_nav).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.book_nav, navController.currentDestination?.id)
        assertEquals(R.id.book_nav, tabs.selectedItemId)

        // Back from the Book tab must return to the Home destination.
        main.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.home_nav, navController.currentDestination?.id)
    }
}
