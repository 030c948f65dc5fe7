/*
 * Exposes the selected gym's info as gym settings, either as a Flow that converts each emitted
 * value or as a single suspending read converted the same way.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import domain.FlowUseCase
import h1.GymSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetGymSettings(
    private val getSelectedGymInfo: GetSelectedGymInfo
) : FlowUseCase<Unit, GymSettings> {

    override operator fun invoke(param: Unit): Flow<GymSettings> {
        return getSelectedGymInfo().map { it.toGymSettings() }
    }

    suspend fun asSuspending(): GymSettings {
        return getSelectedGymInfo.asSuspending().toGymSettings()
    }
}
