package com.weldaza.fma.feature.navigation.domain.interactor

import locationdata.LocationRepository
import request.FavoriteRequest

/** Stars or unstars a location for the signed-in member. */
class UpdateLocationFavoriteStatus(private val locationRepository: LocationRepository) {

    suspend fun execute(request: FavoriteRequest) = locationRepository.setFavorite(request)
}
