package com.weldaza.fma.feature.location.domain.interactor

import h1.GymSettings

/** The settings of the location the app runs for. */
class GetWapGlobalSettings(private val getSelectedGymInfo: GetSelectedGymInfo) {

    /**
     * The settings are read from the selected gym's info.
     */
    suspend operator fun invoke(): GymSettings = getSelectedGymInfo.asSuspending().settings
}
