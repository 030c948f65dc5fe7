/*
 * Backs a location picker screen. It loads gym locations through a use case, tracks the user's
 * position, the map center and the selected gym, and merges these into a sorted list of
 * `LocationListItem`s. The `locations` mediator keeps the latest value of each of its three
 * sources in shared atomic references, and `buildLocations` turns those references into list
 * items. Place search goes through the Places client under an autocomplete session token. Gym
 * selection, favoriting and load results are reported as `LocationPickerEvent` values on
 * `stateEvents`, and loading starts from `init`.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import analytics.AnalyticsEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import breadcrumbs.BreadcrumbActions
import breadcrumbs.BreadcrumbNames
import breadcrumbs.ClickSource
import breadcrumbs.Locations
import breadcrumbs.ScreenIds
import breadcrumbs.logGymSearchBreadcrumb
import com.weldaza.fma.core.functional.LiveEventChannel
import com.weldaza.fma.feature.location.util.UtilLocation
import com.weldaza.fma.feature.navigation.domain.interactor.GetWapLocationsV2
import com.weldaza.fma.feature.navigation.domain.interactor.UpdateLocationFavoriteStatus
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import domain.GymLocation
import java.text.DecimalFormat
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import picker.AutocompleteItem
import picker.AutocompleteItem.PlaceSuggestion
import picker.AutocompleteItem.PredictionSuggestion
import picker.LocationListItem
import picker.LocationPickerEvent
import request.FavoriteRequest
import query.LocationQuery
import result.ApiResult

class LocationPickerV2ViewModel(
    internal val wapLocationsUseCase: GetWapLocationsV2,
    internal val initializeUseCase: InitializeApplicationData,
    internal val favoriteUseCase: UpdateLocationFavoriteStatus,
    internal val placesClient: PlacesClient,
) : ViewModel() {

    /**
     * Holds the search coroutine launched by `searchPlaces`. It is cancelled before a new one
     * starts, so at most one such search runs at a time.
     */
    private var searchJob: Job? = null
    /**
     * Created lazily on the first non-empty query and passed to `fetchPlace`. It is reset to null
     * when that fetch succeeds or fails, so the next query starts a new session.
     */
    internal var autocompleteSessionToken: AutocompleteSessionToken? = null
    /**
     * Only the first successful load sets `hasSingleLocation`. Later refreshes, such as the one
     * after favoriting, leave it unchanged.
     */
    internal var isFirstLoad = true
    /**
     * Keeps at most one decimal digit. For example, 2.46 formats as "2.5" and 3.0 formats as "3".
     */
    private val distanceFormat = DecimalFormat("#.#")

    /**
     * Raw list from the use case, in the order it returns. This is one of the three sources
     * feeding `locations`.
     */
    internal val locationsLiveData = MutableLiveData<List<GymLocation>>()
    private val userLatLngLiveData = MutableLiveData<LatLng>()
    private val mapCenterLiveData = MutableLiveData<LatLng>()
    private val selectedLocationLiveData = MutableLiveData<GymLocation?>()
    internal val hasSingleLocationLiveData = MutableLiveData<Boolean>()
    internal val autocompleteLiveData = MutableLiveData<List<AutocompleteItem>>()

    /**
     * Loading, completion, reauth, restart and error events are posted here and exposed read-only
     * through `stateLiveData`.
     */
    internal val stateEvents = LiveEventChannel<LocationPickerEvent>()
    val stateLiveData: LiveData<LocationPickerEvent> = stateEvents

    val userLatLng: LiveData<LatLng> = userLatLngLiveData
    val mapCenter: LiveData<LatLng> = mapCenterLiveData
    val autocompleteResults: LiveData<List<AutocompleteItem>> = autocompleteLiveData
    val hasSingleLocation: LiveData<Boolean> = hasSingleLocationLiveData

    val locations = MediatorLiveData<List<LocationListItem>>().apply {
        // Each reference stays null until its source first emits. All three handlers share these
        // references, so whichever source fires can read the latest values of the other two.
        val locationsSource = AtomicReference<List<GymLocation>?>()
        val userLatLngSource = AtomicReference<LatLng?>()
        val selectedGymSource = AtomicReference<GymLocation?>()

        // Each handler receives the shared references, this mediator and the view model.
        // `userLatLng` is the same object as `userLatLngLiveData`, so position posts reach the
        // second handler.
        addSource(
            locationsLiveData,
            LocationPickerV2ViewModelLocationsClosure1x1(
                locationsSource,
                this,
                userLatLngSource,
                this@LocationPickerV2ViewModel,
                selectedGymSource,
            ),
        )
        addSource(
            userLatLng,
            LocationPickerV2ViewModelLocationsClosure1x2(
                userLatLngSource,
                this,
                locationsSource,
                this@LocationPickerV2ViewModel,
                selectedGymSource,
            ),
        )
        addSource(
            selectedLocationLiveData,
            LocationPickerV2ViewModelLocationsClosure1x3(
                selectedGymSource,
                this,
                locationsSource,
                userLatLngSource,
                this@LocationPickerV2ViewModel,
            ),
        )
    }

    init {
        // Runs on `viewModelScope`, so the first load begins as soon as the view model is
        // constructed.
        refresh()
    }

    fun searchPlaces(query: String, onComplete: () -> Unit) {
        // An empty query posts an empty result list and returns without creating a token or
        // launching a search.
        if (query.isEmpty()) {
            autocompleteLiveData.postValue(listOf())
        } else {
            if (autocompleteSessionToken == null) {
                autocompleteSessionToken = AutocompleteSessionToken.newInstance()
            }
            searchJob?.cancel()
            searchJob = viewModelScope.launch(
                block = LocationPickerV2ViewModelSearchPlacesClosure(query, this, onComplete),
            )
        }
    }

    fun setUserLatLng(latitude: Double, longitude: Double) {
        postUserLatLng(latitude, longitude)
    }

    /**
     * The breadcrumb counts the items currently built in `locations`, or 0 if none exist yet. The
     * chosen suggestion then becomes the new user position.
     */
    fun selectLocationAutocomplete(autocompleteItem: AutocompleteItem, region: String, permission: Boolean) {
        logGymSearchBreadcrumb(
            BreadcrumbNames.interactionName(),
            BreadcrumbType.INTERACTION,
            region,
            ScreenIds.autocomplete(),
            BreadcrumbActions.selectSearchResultAction,
            numberOfGyms = locations.value?.size ?: 0,
            isLocationUsageAuthorized = permission,
        )

        when (autocompleteItem) {
            is PlaceSuggestion -> {
                // A `PlaceSuggestion` already carries coordinates, so no fetch is needed. With the
                // selection cleared, `buildLocations` marks the first item selected and centers
                // the map on it.
                clearSelectedLocation()
                setUserLatLng(autocompleteItem.latitude, autocompleteItem.longitude)
            }

            is PredictionSuggestion -> {
                // A prediction carries only a place id. This fetch asks for just the location
                // field and reuses the session token from the autocomplete queries.
                placesClient.fetchPlace(
                    FetchPlaceRequest.builder(autocompleteItem.placeId, listOf(Place.Field.LOCATION))
                        .setSessionToken(autocompleteSessionToken)
                        .build(),
                )
                    .addOnSuccessListener { response ->
                        autocompleteSessionToken = null
                        // If the place has no location, nothing changes apart from clearing the
                        // token.
                        response.place.location?.let {
                            clearSelectedLocation()
                            setUserLatLng(it.latitude, it.longitude)
                        }
                    }
                    .addOnFailureListener { e ->
                        autocompleteSessionToken = null
                        stateEvents.postValue(LocationPickerEvent.Error(e))
                    }
            }
        }
    }

    fun favoriteLocation(location: GymLocation) {
        // Sends the opposite of the current favorite flag. `refresh` runs whether or not the
        // update throws, so the list reloads in both cases.
        viewModelScope.launch {
            try {
                favoriteUseCase.execute(FavoriteRequest(location.id, !location.isFavorite))
            } catch (e: Exception) {
                stateEvents.postValue(LocationPickerEvent.Error(e))
            }
            refresh()
        }
    }

    fun focusLocation(location: GymLocation) {
        // The map center is nudged if it is unchanged, so refocusing the same gym still moves the
        // map. The selection post then marks it in the list.
        postMapCenter(location.latitude, location.longitude)
        selectedLocationLiveData.postValue(location)
    }

    fun centerOnFirstLocation() {
        // Uses the first built item, so the sorted order applies. It moves the user position
        // rather than the map center, which re-sorts distances around that gym.
        locations.value?.firstOrNull()?.let {
            setUserLatLng(it.location.latitude, it.location.longitude)
        }
    }

    fun clearSelectedLocation() {
        selectedLocationLiveData.postValue(null)
    }

    fun selectFirstGym() {
        // Reads the raw source order, not the favorite-and-distance order of `locations`.
        // `permissionGranted` is left at its default of false.
        locationsLiveData.value?.firstOrNull()?.let { location ->
            selectGym(location, ScreenIds.locationList(), Locations.current())
        }
    }

    fun selectGym(
        gym: GymLocation,
        screen: ClickSource,
        breadcrumbRegion: String,
        permissionGranted: Boolean = false,
    ) {
        // A start event is logged before the call. Every branch below except `Loading` logs a
        // success or failure with the same screen, region, favorite flag and permission.
        logGymSearch(
            AnalyticsEvents.selectStart(),
            screen = screen,
            region = breadcrumbRegion,
            isFavorite = gym.isFavorite,
            permission = permissionGranted,
        )
        viewModelScope.launch {
            stateEvents.postValue(LocationPickerEvent.Loading)
            // The result type picks the event: `Success` maps to `Done`, `Reauth` to `Reauth`,
            // `Failure` to `Error` carrying the exception, `Loading` to `Loading`, and any other
            // type to `Restart`.
            val result = initializeUseCase.execute(InitializeApplicationData.Request.SelectLocation(gym.id))
            if (result is ApiResult.Success) {
                logGymSearch(
                    AnalyticsEvents.selectSuccess(),
                    screen = screen,
                    region = breadcrumbRegion,
                    isFavorite = gym.isFavorite,
                    permission = permissionGranted,
                )
                stateEvents.postValue(LocationPickerEvent.Done)
            } else if (result is ApiResult.Reauth) {
                logGymSearch(
                    AnalyticsEvents.selectFailure(),
                    screen = screen,
                    region = breadcrumbRegion,
                    isFavorite = gym.isFavorite,
                    permission = permissionGranted,
                    errorMessage = "Reauth",
                )
                stateEvents.postValue(LocationPickerEvent.Reauth)
            } else if (result is ApiResult.Failure) {
                logGymSearch(
                    AnalyticsEvents.selectFailure(),
                    screen = screen,
                    region = breadcrumbRegion,
                    isFavorite = gym.isFavorite,
                    permission = permissionGranted,
                    errorMessage = result.exception.message,
                )
                stateEvents.postValue(LocationPickerEvent.Error(result.exception))
            } else if (result is ApiResult.Loading) {
                stateEvents.postValue(LocationPickerEvent.Loading)
            } else {
                logGymSearch(
                    AnalyticsEvents.selectFailure(),
                    screen = screen,
                    region = breadcrumbRegion,
                    isFavorite = gym.isFavorite,
                    permission = permissionGranted,
                    errorMessage = "Restart",
                )
                stateEvents.postValue(LocationPickerEvent.Restart)
            }
        }
    }

    internal fun logGymSearch(
        event: String,
        screen: ClickSource,
        region: String,
        isFavorite: Boolean,
        permission: Boolean = false,
        errorMessage: String? = null,
    ) {
        // The gym count comes from the built list, so it is 0 before the mediator has produced any
        // items.
        logGymSearchBreadcrumb(
            BreadcrumbNames.featureName(),
            BreadcrumbType.FEATURE,
            region,
            screen,
            BreadcrumbActions.selectAction,
            event,
            errorMessage,
            isFavorite,
            locations.value?.size ?: 0,
            permission,
        )
    }

    internal fun refresh() {
        viewModelScope.launch {
            try {
                // An exception here is posted as an `Error` event. `locationsLiveData` keeps its
                // previous list.
                val locations = wapLocationsUseCase.execute(LocationQuery())
                if (isFirstLoad) {
                    isFirstLoad = false
                    // True only for exactly one location. An empty list gives false.
                    hasSingleLocationLiveData.postValue(locations.size == 1)
                }
                locationsLiveData.postValue(locations)
            } catch (e: Exception) {
                stateEvents.postValue(LocationPickerEvent.Error(e))
            }
        }
    }

    internal fun buildLocations(
        locationsSource: AtomicReference<List<GymLocation>?>,
        userLatLngSource: AtomicReference<LatLng?>,
        selectedGymSource: AtomicReference<GymLocation?>,
    ): List<LocationListItem> {
        // Returns an empty list until the first load has reached the mediator.
        val locations = locationsSource.get() ?: return listOf()
        // Sorted by distance when the user's position is known, otherwise in source order without distances
        val locationItems = userLatLngSource.get()?.let { userLatLng ->
            locations.map { location ->
                val distance = UtilLocation.distanceInLocaleUnits(userLatLng, location.latitude, location.longitude)
                // Selection is matched by id, so a refreshed copy of the selected gym still shows
                // as selected.
                LocationListItem(
                    location = location,
                    distance = distanceFormat.format(distance),
                    numericDistance = distance,
                    isSelected = selectedGymSource.get()?.id == location.id,
                )
            }.sortedWith(compareBy({ !it.location.isFavorite }, { it.numericDistance }))
        } ?: locations.sortedBy { !it.isFavorite }.map { location ->
            LocationListItem(
                location = location,
                distance = "",
                numericDistance = 0.0,
                isSelected = selectedGymSource.get()?.id == location.id,
            )
        }

        // With nothing selected, the first item is marked selected after it is built and the map
        // centers on it. An empty list does neither.
        if (selectedGymSource.get() == null) {
            locationItems.firstOrNull()?.let {
                postMapCenter(it.location.latitude, it.location.longitude)
                it.isSelected = true
            }
        }
        return locationItems
    }

    private fun postMapCenter(latitude: Double, longitude: Double) {
        var latLng = LatLng(latitude, longitude)
        // Nudge the position so an identical value still notifies observers
        if (latitude == mapCenter.value?.latitude && longitude == mapCenter.value?.longitude) {
            // The nudge adds 1e-7 to both coordinates. For example, a current center of (10.0,
            // 20.0) re-posted becomes (10.0000001, 20.0000001).
            latLng = LatLng(latitude + 1 / 10000000.0, longitude + 1 / 10000000.0)
        }
        mapCenterLiveData.postValue(latLng)
    }

    private fun postUserLatLng(latitude: Double, longitude: Double) {
        var latLng = LatLng(latitude, longitude)
        // Nudge the position so an identical value still notifies observers
        if (latitude == userLatLng.value?.latitude && longitude == userLatLng.value?.longitude) {
            // The nudged value is a new position, so the mediator's position source fires again
            // and the list is rebuilt with fresh distances.
            latLng = LatLng(latitude + 1 / 10000000.0, longitude + 1 / 10000000.0)
        }
        userLatLngLiveData.postValue(latLng)
    }
}
