package locationdata

import authstate.AuthStateProvider
import clientdata.ClientRepository
import com.weldaza.fma.core.data.cache.FavoriteLocationIdCache
import com.weldaza.fma.feature.location.domain.GymInfo
import domain.GymLocation
import request.FavoriteRequest

/**
 * The club's locations from the API, the member's favourites among them (cached) and the location the
 * app runs for (kept by [clientRepository]; the first listed one until the member picks one).
 */
class LocationRepository(
    private val infoSource: LocationInfoSource,
    private val clientRepository: ClientRepository,
    private val authStateProvider: AuthStateProvider,
    private val favoriteLocationIdCache: FavoriteLocationIdCache,
) {
    suspend fun getLocations(): List<GymLocation> {
        val locations = infoSource.getLocations()
        val favorites = if (authStateProvider.isSignedIn()) locations.filter { it.isFavorite }.map { it.id } else emptyList()
        favoriteLocationIdCache.save(favorites)
        return locations
    }

    suspend fun selectLocation(id: Long): GymInfo =
        infoSource.selectLocation(id).also { clientRepository.saveSelectedGymInfo(it) }

    suspend fun getSelectedGymInfo(): GymInfo =
        clientRepository.getSelectedGymInfo() ?: selectLocation(getLocations().first().id)

    suspend fun setFavorite(request: FavoriteRequest) {
        favoriteLocationIdCache.save(infoSource.setFavorite(request))
    }
}
