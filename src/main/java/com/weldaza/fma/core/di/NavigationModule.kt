package com.weldaza.fma.core.di

import clientdata.ClientRepository
import com.weldaza.fma.core.data.cache.FavoriteLocationIdCache
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation2
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.location.domain.interactor.LocationInteractor
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.navigation.domain.interactor.GetQuickPickerLocations
import com.weldaza.fma.feature.navigation.domain.interactor.GetSelectedSubscriberClientState
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientState
import com.weldaza.fma.feature.navigation.domain.interactor.GetWapLocationsV2
import com.weldaza.fma.feature.navigation.domain.interactor.UpdateLocationFavoriteStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import locationdata.ClientInfoProvider
import locationdata.LocationInfoSource
import locationdata.LocationRepository
import locationdata.LocationService
import org.koin.dsl.module
import retrofit2.Retrofit

/** Locations and navigation: the selected gym, the club's locations, the pickers and the More tab. */
val navigationModule = module {
    single { get<Retrofit>().create(LocationService::class.java) }
    single { LocationInfoSource(service = get()) }
    single { ClientRepository(local = get()) }
    single { FavoriteLocationIdCache(get()) }
    single {
        LocationRepository(infoSource = get(), clientRepository = get(), authStateProvider = get(), favoriteLocationIdCache = get())
    }
    single { ClientInfoProvider(locationService = get(), locationRepository = get()) }
    single { GetSubscriberClientHasRequiredInfo(clientInfoProvider = get()) }
    single { UpdateLocationFavoriteStatus(locationRepository = get()) }
    single { GetSubscriberClientState(locationRepository = get()) }
    single { GetWapLocationsV2(locationInfoSource = get()) }
    single { GetQuickPickerLocations(getSelectedLocation = get(), getWapLocations = get(), favoriteLocationIdRepository = get()) }
    single {
        GetSelectedSubscriberClientState(
            getGymSettings = get(),
            getSubscriberClientHasRequiredInfo = get(),
            getSelectedSubscriberClientId = get(),
            getUserLoginStatus = get(),
        )
    }
    single { LocationInteractor(clientRepository = get()) }
    factory { LocationQuickPickerViewModel(getQuickPickerLocations = get(), updateLocationFavoriteStatus = get(), initializeApplicationData = get()) }

    factory { GetSelectedGymInfo(locationRepository = get()) }
    factory { GetSelectedLocation(getSelectedGymInfo = get()) }
    factory { GetSelectedLocation2(getSelectedGymInfo = get()) }
    factory { GetSelectedLocationSubscriberId(getSelectedLocation = get()) }
    factory { GetGymSettings(getSelectedGymInfo = get()) }
    factory { GetSelectedSubscriberClientId(clientInfoProvider = get()) }
    factory { InitializeApplicationData(locationRepository = get()) }
}
