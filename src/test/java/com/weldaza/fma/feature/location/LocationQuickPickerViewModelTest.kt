/*
 * Tests LocationQuickPickerViewModel alone, resolved from Koin with no activity, against a fake
 * ApiServer. Each test calls loadLocations, waits on the view model's LiveData, then acts through
 * selectLocation and checks events, the selected id and the Koin interactors. The server's
 * location state is changed between loads to test the 30-location cap and a lost session.
 */
package com.weldaza.fma.feature.location

import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.domain.interactor.GetWapGlobalSettings
import com.weldaza.fma.feature.location.domain.interactor.LocationInteractor
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import authstate.AuthStateProvider
import host.ApiServer
import host.LocationState
import host.allLocations
import host.locationState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import picker.LocationPickerEvent

@RunWith(RobolectricTestRunner::class)
class LocationQuickPickerViewModelTest {
    private val api = ApiServer.start()

    @After
    fun stop() = api.stop()

    @Test
    fun `picking a location in the quick picker switches the app to it`() {
        val viewModel = get<LocationQuickPickerViewModel>(LocationQuickPickerViewModel::class.java)
        val events = mutableListOf<LocationPickerEvent>()
        viewModel.events.observeForever { events += it }

        viewModel.loadLocations()
        // Loading is finished only when the list is filled and isLoading is false, so both are
        // awaited.
        awaitUntil { viewModel.locations.value!!.isNotEmpty() && viewModel.isLoading.value == false }
        // Nothing picked yet: the app runs for the club's first location, listed first
        assertEquals(101L, viewModel.selectedLocationId.value)
        assertEquals(listOf(101L, 102L), viewModel.locations.value!!.map { it.id })
        // Before any pick LocationInteractor returns true; after selecting it returns false.
        assertEquals(true, get<LocationInteractor>(LocationInteractor::class.java)())

        // Index 1 is Westside, id 102.
        viewModel.selectLocation(viewModel.locations.value!![1])
        awaitUntil { LocationPickerEvent.Done in events && viewModel.selectedLocationId.value == 102L }
        runBlocking {
            assertEquals("Central YMCA Westside", get<GetSelectedLocation>(GetSelectedLocation::class.java)().name)
            // Switching to Westside changes the global settings, which now report metrics as off.
            assertEquals(false, get<GetWapGlobalSettings>(GetWapGlobalSettings::class.java)().metricsEnabled)
        }
        assertEquals(false, get<LocationInteractor>(LocationInteractor::class.java)())
    }

    @Test
    fun `the quick picker shows at most 30 locations and tells when more are hidden`() {
        val viewModel = get<LocationQuickPickerViewModel>(LocationQuickPickerViewModel::class.java)
        val seeded = api.club.allLocations().first()
        // 28 more gyms: 30 in all, none hidden; one more hides one
        repeat(28) { api.club.locationState.extraLocations += copyOf(seeded, 1000L + it) }
        viewModel.loadLocations()
        awaitUntil { viewModel.locations.value!!.size == 30 && viewModel.isLoading.value == false }
        // Exactly 30 gyms shows every one, so the hidden flag stays false.
        assertEquals(false, viewModel.hasHiddenLocations.value)

        // The 31st gym, id 2000, pushes the total past the cap.
        api.club.locationState.extraLocations += copyOf(seeded, 2000L)
        viewModel.loadLocations()
        awaitUntil { viewModel.hasHiddenLocations.value == true }
        assertEquals(30, viewModel.locations.value!!.size)
        // The cap keeps the list at 30 and 101 stays first.
        assertEquals(101L, viewModel.locations.value!!.first().id)
    }

    @Test
    fun `a session the server no longer knows asks to sign in again`() {
        runBlocking { get<AuthStateProvider>(AuthStateProvider::class.java).signIn() }
        val viewModel = get<LocationQuickPickerViewModel>(LocationQuickPickerViewModel::class.java)
        val events = mutableListOf<LocationPickerEvent>()
        viewModel.events.observeForever { events += it }
        viewModel.loadLocations()
        awaitUntil { viewModel.locations.value!!.isNotEmpty() }
        // Clearing the server's sessions after loading makes the select request fail
        // authentication, which should emit Reauth rather than Done.
        api.club.sessions.clear()
        viewModel.selectLocation(viewModel.locations.value!!.last())
        awaitUntil { LocationPickerEvent.Reauth in events }
    }

    /**
     * Each copy gets a new id, the name "Gym id" and a latitude shifted by id/100000, so id 1000
     * moves it 0.01 degrees and no two copies share coordinates.
     */
    private fun copyOf(location: LocationState.Location, id: Long) =
        LocationState.Location(id, location.siteId, "Gym $id", location.address, location.latitude + id / 1e5, location.longitude, location.detail)
}
