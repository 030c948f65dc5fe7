/*
 * Drives the location picker on a Robolectric BottomNavigationActivity by navigating its nav host
 * to the picker, then reads and taps the Compose semantics tree through the ComposeScreen helpers.
 * Every test runs against a fake ApiServer started per instance, and the test either checks the
 * server's stored location state or the picker's view model afterwards. Signing in and placing the
 * device happen before openPicker, so the screen loads with that state. The @After step closes
 * activities before stopping the server, letting pending Compose frames finish first.
 */
package com.weldaza.fma.feature.location

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.navigation.findNavController
import authstate.AuthStateProvider
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerV2ViewModel
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import host.ApiServer
import host.locationState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LocationPickerTest {
    private val api = ApiServer.start()
    private val downtown = "Central YMCA Downtown"
    private val westside = "Central YMCA Westside"

    private val activities = OpenedActivities()

    @After
    fun stop() {
        activities.closeAll()
        api.stop()
    }

    /** Opens the location picker from the bottom navigation, as the quick picker and More do. */
    private fun openPicker(): BottomNavigationActivity {
        val activity = activities.open(BottomNavigationActivity::class.java)
        activity.findNavController(R.id.nav_host_fragment).navigate(R.id.locationPicker)
        // Waiting for Westside's name means the gym list has loaded, so callers can read the order
        // at once.
        awaitFrames { westside in activity.composeTexts() }
        return activity
    }

    /**
     * Keeps screen order and drops every other text; a name shown twice would appear twice, so
     * this is only compared while one row per gym is on screen.
     */
    private fun BottomNavigationActivity.gymOrder() = composeTexts().filter { it == downtown || it == westside }

    /**
     * Reads the view model of the fragment currently shown in the nav host; the !! fails the test
     * when no destination fragment exists yet.
     */
    private fun BottomNavigationActivity.pickerViewModel() =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
            .primaryNavigationFragment!!.getViewModel<LocationPickerV2ViewModel>()

    private fun signIn() = runBlocking { get<AuthStateProvider>(AuthStateProvider::class.java).signIn() }

    /**
     * Grants fine location, enables GPS and sets a last-known fix stamped with the current time,
     * so a picker asking for the GPS fix gets these coordinates.
     */
    private fun placeDeviceNear(latitude: Double, longitude: Double) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
        })
    }

    @Test
    fun `gyms are listed nearest first with favourites first, and the map's cards follow the focused marker`() {
        // The assertion below shows Downtown is nearer to this point than Westside.
        placeDeviceNear(39.7820, -89.6505)
        val signedOut = openPicker()
        // Distance labels such as "1.2 mi away" appear only once the device location is used, so
        // the order is compared after sorting by distance.
        awaitFrames { signedOut.composeTexts().any { it.matches(Regex("[0-9.]+ mi away")) } }
        assertEquals(listOf(downtown, westside), signedOut.gymOrder())

        signIn()
        // A second activity is opened after signing in, so the list reloads with the member's
        // favourite.
        val activity = openPicker()
        // Signed in, Westside leads although Downtown is nearer, so the favourite outranks
        // distance.
        awaitFrames { activity.gymOrder() == listOf(westside, downtown) }

        activity.tapText(activity.getString(R.string.map_view))
        awaitFrames { "View classes" in activity.composeTexts() }
        val viewModel = activity.pickerViewModel()
        // Gives the x of the first node showing the name; a card scrolled off to the left has a
        // negative x.
        val card = { name: String -> activity.composeNodes().first { name in it.texts() }.positionInRoot.x }
        // The pager shows the focused gym's card (the first, until a marker is tapped)
        assertTrue(card(westside) > 0 && card(downtown) > card(westside))
        // Focusing Downtown directly, as a marker tap would, should page the cards so Westside
        // slides left off screen and Downtown comes into view.
        viewModel.focusLocation(viewModel.locations.value!!.first { it.location.name == downtown }.location)
        awaitFrames { card(westside) < 0 && card(downtown) > 0 }
        activity.tapText(activity.getString(R.string.list_view))
        // Back in list view the cards, and their "View classes" button, leave the tree.
        awaitFrames { "View classes" !in activity.composeTexts() }
    }

    @Test
    fun `selecting a gym switches the app to it and returns`() {
        signIn()
        val activity = openPicker()
        // Tapping select with no gym chosen picks the first listed gym, which for this member is
        // the favourite Westside (102).
        activity.tapText(activity.getString(R.string.menu_select_gym))
        val navController = activity.findNavController(R.id.nav_host_fragment)
        awaitFrames { navController.currentDestination?.id == R.id.home_nav }
        // The member's favourite comes first
        assertEquals(102L, runBlocking { get<GetSelectedLocation>(GetSelectedLocation::class.java)().id })
        // The choice is checked both in the app and on the server's record under key 401.
        assertEquals(102L, api.club.locationState.selected[401])
    }

    @Test
    fun `a gym that can't be switched to shows an error and stays on the picker`() {
        val activity = openPicker()
        // The picker has already loaded its list; clearing extra locations and stopping the server
        // makes the switch request fail.
        api.club.locationState.extraLocations.clear()
        api.stop()
        activity.tapText(activity.getString(R.string.menu_select_gym))
        awaitFrames { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.location_picker_error) }
        // After the error toast the nav controller still shows the picker.
        assertEquals(R.id.locationPicker, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
    }

    @Test
    fun `searching lists places and gyms, and choosing a place sorts the gyms by distance from it`() {
        val activity = openPicker()
        // Each typeText replaces the whole query through SetText, so "Westside" below is a fresh
        // search, not appended.
        activity.typeText("Park")
        awaitFrames { "Washington Park" in activity.composeTexts() }
        activity.typeText("Westside")
        // A gym query lists the gym and drops the place result.
        awaitFrames { westside in activity.composeTexts() && "Washington Park" !in activity.composeTexts() }
        activity.typeText("Park")
        awaitFrames { "Washington Park" in activity.composeTexts() }
        activity.tapText("Washington Park")
        awaitFrames { activity.composeTexts().any { it.matches(Regex("[0-9.]+ mi away")) } }
        // Sorting from Washington Park puts Westside before Downtown, the reverse of the
        // device-location order above.
        assertEquals(listOf(westside, downtown), activity.gymOrder())
    }

    @Test
    fun `the heart favourites a gym for the member and the list follows`() {
        signIn()
        val activity = openPicker()
        awaitFrames { activity.gymOrder() == listOf(westside, downtown) }
        // Matches clickable nodes whose only text entry is empty; the test treats these as the
        // heart buttons, in row order.
        val hearts = { activity.composeNodes().filter { it.texts() == listOf("") && it.config.contains(androidx.compose.ui.semantics.SemanticsActions.OnClick) } }
        // The first heart belongs to Westside, the member's favourite, so this click unfavourites
        // it and leaves the server set empty.
        hearts()[0].config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
        awaitFrames { activity.pickerViewModel().locations.value!!.none { it.location.isFavorite } }
        assertEquals(emptySet<Long>(), api.club.locationState.favorites[401])
        // With no favourite, the list reorders and the first heart is now another gym's; the
        // server then holds just 101.
        hearts()[0].config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
        awaitFrames { activity.pickerViewModel().locations.value!!.first().location.isFavorite }
        assertEquals(setOf(101L), api.club.locationState.favorites[401])
    }
}
