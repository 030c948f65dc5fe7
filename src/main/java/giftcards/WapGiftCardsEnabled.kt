/*
 * Reads the gift-card flag of the selected location from the location service.
 */
package giftcards

import locationdata.LocationRepository
import locationdata.LocationService

/** Whether the selected location sells gift cards. */
class WapGiftCardsEnabled(
    private val locationService: LocationService,
    private val locationRepository: LocationRepository,
) {
    /**
     * Resolving the selected location may first select the first listed location when none is
     * saved.
     */
    suspend fun execute(): Boolean = locationService.getGiftCards(locationRepository.getSelectedGymInfo().locationId).enabled
}
