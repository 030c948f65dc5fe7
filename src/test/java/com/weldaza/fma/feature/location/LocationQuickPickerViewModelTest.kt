package com.weldaza.fma.feature.location

import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation2
import com.weldaza.fma.feature.location.domain.interactor.LocationInteractor
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import host.ApiServer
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
        awaitUntil { viewModel.locations.value!!.isNotEmpty() && viewModel.isLoading.value == false }
        // Nothing picked yet: the app runs for the club's first location, listed first
        assertEquals(101L, viewModel.selectedLocationId.value)
        assertEquals(listOf(101L, 102L), viewModel.locations.value!!.map { it.id })
        assertEquals(true, get<LocationInteractor>(LocationInteractor::class.java)())

        viewModel.selectLocation(viewModel.locations.value!![1])
        awaitUntil { LocationPickerEvent.Done in events && viewModel.selectedLocationId.value == 102L }
        runBlocking {
            assertEquals("Central YMCA Westside", get<GetSelectedLocation>(GetSelectedLocation::class.java)().name)
            assertEquals(false, get<GetSelectedLocation2>(GetSelectedLocation2::class.java)().metricsEnabled)
        }
        assertEquals(false, get<LocationInteractor>(LocationInteractor::class.java)())
    }
}
