/*
 * Backs a gym location picker: it loads the available gym locations for observers and, when a gym
 * is chosen, runs application initialization for that location and publishes the outcome. The list
 * arrives through locations, and the selection result arrives through state once selectGym is
 * called.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.navigation.domain.interactor.GetWapLocations
import com.weldaza.fma.feature.profile.domain.interactor.ClearLocationData
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import domain.GymLocation
import kotlinx.coroutines.launch
import query.LocationQuery
import result.ApiResult

class LocationPickerViewModel(
    private val clearLocationData: ClearLocationData,
    private val getWapLocations: GetWapLocations,
    private val initializeApplicationData: InitializeApplicationData,
) : ViewModel() {
    /**
     * Only this class writes the result; observers get the read-only view through state.
     */
    private val stateData = MutableLiveData<ApiResult>()
    val state: LiveData<ApiResult> = stateData

    var selectedGymId: Long? = null

    /**
     * The liveData builder starts the query when the first observer becomes active and emits a
     * single wrapped result, so choosing a gym does not reload the list.
     */
    val locations: LiveData<Result<List<GymLocation>>> = liveData {
        emit(
            SuspendComposeResult {
                getWapLocations.execute(LocationQuery())
            }
        )
    }

    fun selectGym(gymId: Long) {
        // The request runs in viewModelScope, so it is cancelled if the view model is cleared, and
        // setting value here runs on the main thread as LiveData requires.
        viewModelScope.launch {
            stateData.value = initializeApplicationData.execute(
                InitializeApplicationData.Request.SelectLocation(gymId)
            )
        }
    }
}
