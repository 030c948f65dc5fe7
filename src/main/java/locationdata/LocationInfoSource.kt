/*
 * A thin pass-through to LocationService for listing, selecting and starring locations.
 */
package locationdata

import com.weldaza.fma.feature.location.domain.GymInfo
import domain.GymLocation
import request.FavoriteRequest

/** The locations as the club's API answers them. */
class LocationInfoSource(private val service: LocationService) {

    suspend fun getLocations(): List<GymLocation> = service.getLocations()

    suspend fun selectLocation(id: Long): GymInfo = service.selectLocation(id)

    /**
     * The location id goes both into the path and inside the request body.
     */
    suspend fun setFavorite(request: FavoriteRequest): List<Long> =
        service.setFavorite(request.locationId, request)
}
