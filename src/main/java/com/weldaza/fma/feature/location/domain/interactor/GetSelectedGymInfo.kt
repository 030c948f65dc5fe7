/*
 * Supplies the selected gym's info from the location repository, either as one suspending call or
 * as a flow that emits it once.
 */
package com.weldaza.fma.feature.location.domain.interactor

import com.weldaza.fma.feature.location.domain.GymInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import locationdata.LocationRepository

/** The gym the app runs for, with its settings. */
class GetSelectedGymInfo(private val locationRepository: LocationRepository) {

    /**
     * A cold flow: each collection asks the repository again.
     */
    operator fun invoke(): Flow<GymInfo> = flow { emit(asSuspending()) }

    suspend fun asSuspending(): GymInfo = locationRepository.getSelectedGymInfo()
}
