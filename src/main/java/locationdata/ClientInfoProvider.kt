package locationdata

/** The signed-in member's client record at the selected location, from the API. */
class ClientInfoProvider(
    private val locationService: LocationService,
    private val locationRepository: LocationRepository,
) {
    suspend fun getClientInfo(): SubscriberClient? =
        locationService.getSubscriberClient(locationRepository.getSelectedGymInfo().locationId).client
}
