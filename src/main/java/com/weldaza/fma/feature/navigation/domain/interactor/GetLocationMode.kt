package com.weldaza.fma.feature.navigation.domain.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import locationdata.LocationRepository

/** Whether the club has several locations to pick from. */
class GetLocationMode(private val locationRepository: LocationRepository) {

    operator fun invoke(): Flow<LocationMode> = flow { emit(LocationMode(locationRepository.getLocations().size > 1)) }
}

data class LocationMode(val isMultiLocation: Boolean)
