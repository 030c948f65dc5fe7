package com.weldaza.fma.feature.navigation.domain.interactor

import domain.GymLocation
import locationdata.LocationInfoSource
import query.LocationQuery

/** The club's locations straight from the API (the location picker's list), each starred for the member. */
class GetWapLocationsV2(private val locationInfoSource: LocationInfoSource) {

    suspend fun execute(query: LocationQuery): List<GymLocation> = query.apply(locationInfoSource.getLocations())
}
