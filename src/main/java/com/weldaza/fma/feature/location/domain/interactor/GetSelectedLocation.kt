package com.weldaza.fma.feature.location.domain.interactor

import domain.GymLocation

/** The location the app runs for. */
class GetSelectedLocation(private val getSelectedGymInfo: GetSelectedGymInfo) {

    suspend operator fun invoke(): GymLocation = getSelectedGymInfo.asSuspending().location
}
