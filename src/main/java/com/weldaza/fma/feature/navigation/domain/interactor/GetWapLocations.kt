/*
 * Hands the repository's full location list to the query, which returns the list the caller gets.
 * This is offered both as a suspend call and as a flow.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import domain.GymLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import locationdata.LocationRepository
import query.LocationQuery

/** The club's locations, sorted and limited as the query asks. */
class GetWapLocations(private val locationRepository: LocationRepository) {

    suspend fun execute(query: LocationQuery): List<GymLocation> = query.apply(locationRepository.getLocations())

    /**
     * A cold flow. Each collector runs execute again and gets exactly one list.
     */
    operator fun invoke(query: LocationQuery): Flow<List<GymLocation>> = flow { emit(execute(query)) }
}
