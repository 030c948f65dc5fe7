/*
 * Shows the older view-based QuickPickerDialogFragment through the nav graph and reads its
 * RecyclerView rows directly. The dialog reports its pick as a fragment result; the test listens
 * under a request key it passes in the navigation arguments, so the listener must be registered
 * before navigating. Starring a row and picking a gym are each checked against the fake server's
 * favourites and selection under key 401.
 */
package com.weldaza.fma.feature.location

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import authstate.AuthStateProvider
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import host.ApiServer
import host.locationState
import kotlinx.coroutines.runBlocking
import navigation.LocationPickerResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuickPickerDialogFragmentTest {
    private val api = ApiServer.start()
    private val activities = OpenedActivities()

    @After
    fun stop() {
        activities.closeAll()
        api.stop()
    }

    @Test
    fun `the older quick picker stars a location and picking one reports the member's state there`() {
        runBlocking { get<AuthStateProvider>(AuthStateProvider::class.java).signIn() }
        val activity = activities.open(BottomNavigationActivity::class.java)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        var result: QuickPickerDialogFragment.Result? = null
        // Registered on the nav host's child fragment manager with the activity as lifecycle
        // owner, matching the requestKey passed below.
        host.childFragmentManager.setFragmentResultListener("picked", activity) { _, bundle ->
            result = QuickPickerDialogFragment.Result.fromBundle(bundle)
        }
        activity.findNavController(R.id.nav_host_fragment).navigate(R.id.quickPicker, bundleOf("requestKey" to "picked", "locationData" to "home"))
        // Null while the dialog is absent, and also if more than one were ever shown.
        val dialog = { host.childFragmentManager.fragments.filterIsInstance<QuickPickerDialogFragment>().singleOrNull() }
        // Only laid-out rows are children of the RecyclerView; an empty list means the dialog or
        // its view is not ready yet.
        val rows = {
            dialog()?.view?.findViewById<RecyclerView>(R.id.quick_picker_list)?.let { list -> (0 until list.childCount).map(list::getChildAt) }.orEmpty()
        }
        val title = { row: View -> row.findViewById<TextView>(R.id.pickerTitle).text.toString() }
        awaitFrames { rows().size == 2 }
        assertEquals(listOf("Central YMCA Downtown", "Central YMCA Westside"), rows().map(title))

        rows()[0].findViewById<CheckBox>(R.id.pickerStar).performClick()
        // Starring Downtown adds 101 to a set that already held 102.
        awaitFrames { api.club.locationState.favorites[401] == setOf(101L, 102L) }

        // Westside requires a complete profile, and the member's there isn't
        rows().first { title(it) == "Central YMCA Westside" }.performClick()
        awaitFrames { result != null }
        // The member's profile is incomplete, so picking Westside yields RequiredInfoMissing, yet
        // the server records the switch to 102.
        assertEquals(QuickPickerDialogFragment.Result.Location(LocationPickerResult.RequiredInfoMissing), result)
        assertEquals(102L, api.club.locationState.selected[401])
    }
}
