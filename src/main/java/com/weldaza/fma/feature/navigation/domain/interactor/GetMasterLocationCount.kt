package com.weldaza.fma.feature.navigation.domain.interactor

import locationdata.LocationService
import masterlocation.MasterLocationRequest

/** How many master locations the club's account links to the location (0: the location stands alone). */
class GetMasterLocationCount(private val locationService: LocationService) {

    /**
     * The request's location and club ids go to the service unchanged.
     */
    suspend fun execute(request: MasterLocationRequest): Int =
        locationService.getMasterLocationCount(request.locationId, request.clubId)
}
