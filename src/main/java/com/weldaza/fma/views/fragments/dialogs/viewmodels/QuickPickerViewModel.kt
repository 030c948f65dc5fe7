/*
 * Loads the quick picker's locations through GetQuickPickerLocations and exposes them as LiveData
 * of GymLocation, with a flag for hidden locations and the last error. Toggling a favourite sends
 * the request and then calls load again, so the stars shown come from that reload rather than from
 * a local edit. pickerResult is called by whoever handles a pick and returns the selected
 * subscriber's state as a Result, without touching the LiveData.
 */
package com.weldaza.fma.views.fragments.dialogs.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.navigation.domain.interactor.GetQuickPickerLocations
import com.weldaza.fma.feature.navigation.domain.interactor.GetSelectedSubscriberClientState
import com.weldaza.fma.feature.navigation.domain.interactor.UpdateLocationFavoriteStatus
import kotlinx.coroutines.launch
import model.GymLocation
import navigation.LocationPickerResult
import request.FavoriteRequest

/** The older quick picker's rows (selected, favourites, nearest; at most 30) with their stars. */
class QuickPickerViewModel(
    private val getQuickPickerLocations: GetQuickPickerLocations,
    private val updateLocationFavoriteStatus: UpdateLocationFavoriteStatus,
    private val getSelectedSubscriberClientState: GetSelectedSubscriberClientState,
) : ViewModel() {
    private val itemsData = MutableLiveData<List<GymLocation>>()
    private val hasHiddenLocationsData = MutableLiveData(false)
    private val errorData = MutableLiveData<Throwable?>()

    val items: LiveData<List<GymLocation>> = itemsData
    val hasHiddenLocations: LiveData<Boolean> = hasHiddenLocationsData
    val error: LiveData<Throwable?> = errorData

    fun load() {
        viewModelScope.launch {
            // SuspendComposeResult wraps the outcome in Result. On failure, items and the hidden
            // flag keep their last values and only error changes.
            when (val result = SuspendComposeResult { getQuickPickerLocations.asSuspending() }) {
                is Result.Success -> {
                    // Each visible location is copied into a GymLocation of its id, name, address
                    // and favourite flag.
                    itemsData.value = result.value.visibleLocations.map {
                        GymLocation(it.id, it.name, it.address, it.isFavorite)
                    }
                    hasHiddenLocationsData.value = result.value.hasHiddenLocations
                }
                is Result.Failure -> errorData.value = result.error
            }
        }
    }

    fun setFavorite(item: GymLocation, favorite: Boolean) {
        viewModelScope.launch {
            val result = SuspendComposeResult { updateLocationFavoriteStatus.execute(FavoriteRequest(item.id, favorite)) }
            // The reload runs even when the update failed, so the list shows whatever state the
            // reload returns.
            if (result is Result.Failure) errorData.value = result.error
            load()
        }
    }

    /** The member's state at the location just picked. */
    suspend fun pickerResult(): Result<LocationPickerResult> = SuspendComposeResult { getSelectedSubscriberClientState(Unit) }
}
