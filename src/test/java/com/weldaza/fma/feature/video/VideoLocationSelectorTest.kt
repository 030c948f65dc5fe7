/*
 * Walks the app from sign-in to the video tab under Robolectric, then checks two steps: tapping
 * the location selector opens the quick picker dialog, and the dialog's other-locations entry
 * moves navigation to the locationPicker destination. The setup runs in a fixed order. Sign-in has
 * to finish first. Location 102 is then stored through LocationRepository, and only after that is
 * BottomNavigationActivity built. Each test instance starts its own ApiServer, and stop() shuts it
 * down after the test.
 */
package com.weldaza.fma.feature.video

import android.view.View
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.location.QuickPickerDialogFragment
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import host.ApiServer
import kotlinx.coroutines.runBlocking
import locationdata.LocationRepository
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoLocationSelectorTest {
    private val api = ApiServer.start()

    @After
    fun stop() = api.stop()

    @Test
    fun `away from a front desk the location menu opens the picker dialog, and its other locations open the location selector`() {
        val signIn = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        awaitUntil { signIn.isFinishing }
        // runBlocking holds the test until selectLocation returns, so the activity built on the
        // next line starts with location 102 already chosen.
        runBlocking { get<LocationRepository>(LocationRepository::class.java).selectLocation(102) }
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.video_nav
        // The selector is only looked up after the video tab is selected, so the wait covers that
        // fragment inflating.
        awaitUntil { activity.findViewById<View>(R.id.locationSelector) != null }

        activity.findViewById<View>(R.id.locationSelector).performClick()
        // The video screen is the primary navigation fragment inside the NavHost's child manager.
        // The picker dialog is attached to that fragment's own child manager, so dialog() looks
        // there.
        val videos = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!
        // singleOrNull returns null when no dialog is attached, and also when more than one is, so
        // the wait below ends only with exactly one dialog whose view exists.
        fun dialog() = videos.childFragmentManager.fragments.filterIsInstance<QuickPickerDialogFragment>().singleOrNull()?.view
        awaitUntil { dialog() != null }
        dialog()!!.findViewById<View>(R.id.quick_picker_other_locations).performClick()
        awaitUntil { activity.findNavController(R.id.nav_host_fragment).currentDestination?.id == R.id.locationPicker }
    }
}
