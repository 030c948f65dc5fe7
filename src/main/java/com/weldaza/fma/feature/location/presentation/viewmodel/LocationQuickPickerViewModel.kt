/*
 * Holds the quick picker's state as LiveData: the visible locations, the selected id, whether some
 * locations are hidden, two progress flags, and one-off events for the sheet. Every action runs in
 * viewModelScope and ends by calling fetchLocations, which is the only place the list, the
 * selected id and the hidden flag are written. Selecting a location reinitializes the app's data
 * for that location before the list is re-read. Favouriting flips the star and re-reads the list.
 * Failures never clear the current list; they are only reported as Error events.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.LiveEventChannel
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.navigation.domain.interactor.GetQuickPickerLocations
import com.weldaza.fma.feature.navigation.domain.interactor.UpdateLocationFavoriteStatus
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import domain.GymLocation
import kotlinx.coroutines.launch
import picker.LocationPickerEvent
import request.FavoriteRequest
import result.ApiResult

/**
 * The quick picker (bottom sheet) of Home, Book, Buy and Videos: the selected location first, then
 * favourites and the nearest ones (at most 30); picking one switches the app to it and reports on [events].
 */
class LocationQuickPickerViewModel(
    private val getQuickPickerLocations: GetQuickPickerLocations,
    private val updateLocationFavoriteStatus: UpdateLocationFavoriteStatus,
    private val initializeApplicationData: InitializeApplicationData,
) : ViewModel() {

    /**
     * Starts empty, so observers can draw an empty list before the first fetch ends.
     */
    private val locationsData = MutableLiveData<List<GymLocation>>(emptyList())
    private val isRefreshingData = MutableLiveData(false)
    /**
     * Has no initial value, so observers get nothing until a fetch succeeds.
     */
    private val selectedLocationIdData = MutableLiveData<Long>()
    private val isLoadingData = MutableLiveData(false)
    private val hasHiddenLocationsData = MutableLiveData(false)
    /**
     * Carries Loading, Done, Reauth and Error outcomes, which the More tab also observes to
     * refresh its rows.
     */
    private val eventChannel = LiveEventChannel<LocationPickerEvent>()

    val locations: LiveData<List<GymLocation>> = locationsData
    val isRefreshing: LiveData<Boolean> = isRefreshingData
    val selectedLocationId: LiveData<Long> = selectedLocationIdData
    val isLoading: LiveData<Boolean> = isLoadingData
    val hasHiddenLocations: LiveData<Boolean> = hasHiddenLocationsData
    val events: LiveData<LocationPickerEvent> = eventChannel

    fun loadLocations() {
        viewModelScope.launch {
            // The flag is cleared only after the suspending fetch returns, so the spinner covers
            // the whole request.
            isLoadingData.value = true
            fetchLocations()
            isLoadingData.value = false
        }
    }

    fun refresh() {
        viewModelScope.launch {
            // Uses a separate flag from loadLocations, so a pull-to-refresh indicator and the
            // loading spinner can be shown independently.
            isRefreshingData.value = true
            fetchLocations()
            isRefreshingData.value = false
        }
    }

    fun selectLocation(location: GymLocation) {
        viewModelScope.launch {
            isLoadingData.value = true
            eventChannel.setValue(LocationPickerEvent.Loading)
            // Reinitialization is keyed only by the location's id; the rest of the picked
            // GymLocation is not used.
            val result = initializeApplicationData.execute(InitializeApplicationData.Request.SelectLocation(location.id))
            // Each ApiResult maps to exactly one event. A Loading result repeats the Loading event
            // already sent above.
            eventChannel.setValue(
                when (result) {
                    is ApiResult.Success -> LocationPickerEvent.Done
                    is ApiResult.Reauth -> LocationPickerEvent.Reauth
                    is ApiResult.Failure -> LocationPickerEvent.Error(result.exception)
                    is ApiResult.Loading -> LocationPickerEvent.Loading
                },
            )
            // Refetches only on success, so after a failure the old selection stays on screen.
            if (result is ApiResult.Success) fetchLocations()
            isLoadingData.value = false
        }
    }

    fun favoriteLocation(location: GymLocation) {
        viewModelScope.launch {
            val result = SuspendComposeResult {
                // Sends the opposite of the star state the row was drawn with. A stale row object
                // therefore decides the direction of the toggle.
                updateLocationFavoriteStatus.execute(FavoriteRequest(location.id, !location.isFavorite))
            }
            // Reports a failure and still refetches, so the row shows whatever state the server
            // kept.
            if (result is Result.Failure) eventChannel.setValue(LocationPickerEvent.Error(result.error))
            // Runs even after a failure, so the list always ends up matching the latest fetch.
            fetchLocations()
        }
    }

    private suspend fun fetchLocations() {
        // Failure leaves locations, the selected id and the hidden flag at their previous values.
        when (val result = SuspendComposeResult { getQuickPickerLocations.asSuspending() }) {
            is Result.Success -> {
                // Written before the list, so observers of the list can already compare rows
                // against the new selection.
                selectedLocationIdData.value = result.value.selectedLocation.id
                locationsData.value = result.value.visibleLocations
                hasHiddenLocationsData.value = result.value.hasHiddenLocations
            }
            is Result.Failure -> eventChannel.setValue(LocationPickerEvent.Error(result.error))
        }
    }
}
