package com.weldaza.fma.core.di

import authstate.AuthStateProvider
import clientdata.ClientRepository
import com.weldaza.fma.core.data.cache.FavoriteLocationIdCache
import com.weldaza.fma.feature.location.domain.interactor.LocationInteractor
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerV2ViewModel
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerViewModel
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.navigation.BottomNavigationViewModel
import com.weldaza.fma.feature.navigation.MoreViewModel
import com.weldaza.fma.feature.navigation.NavigationHost
import com.weldaza.fma.feature.navigation.domain.interactor.GetClientLocationStatus
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationMode
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationSelection
import com.weldaza.fma.feature.navigation.domain.interactor.GetMasterLocationId
import com.weldaza.fma.feature.navigation.domain.interactor.GetMoreTabItems
import com.weldaza.fma.feature.navigation.domain.interactor.GetMoreUserState
import com.weldaza.fma.feature.navigation.domain.interactor.GetQuickPickerLocations
import com.weldaza.fma.feature.navigation.domain.interactor.GetSelectedSubscriberClientState
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientState
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberLocationInfo
import com.weldaza.fma.feature.navigation.domain.interactor.GetWapLocationsV2
import com.weldaza.fma.feature.navigation.domain.interactor.SelectGym
import com.weldaza.fma.feature.navigation.domain.interactor.UpdateLocationFavoriteStatus
import com.weldaza.fma.views.fragments.dialogs.viewmodels.QuickPickerViewModel
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import locationdata.ClientInfoProvider
import locationdata.LocationInfoSource
import locationdata.LocationRepository
import org.koin.core.module.Module
import org.koin.core.scope.Scope

internal object NavigationModuleNavigationModuleClosure : Function1<Module, Unit> {

    override fun invoke(_module: Module) {

        _module.single<LocationInfoSource>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): LocationInfoSource =
                LocationInfoSource(
                    instanceProviders = get(),
                    analyticsLogger = get()
                ),
        )

        _module.single<LocationRepository>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): LocationRepository =
                LocationRepository(
                    infoSource = get(),
                    clientRepository = get(),
                    authStateProvider = get()
                ),
        )

        _module.single<ClientInfoProvider>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): ClientInfoProvider =
                ClientInfoProvider(
                    selectedClientInfoProvider = get()
                ),
        )

        _module.single<GetSubscriberClientHasRequiredInfo>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetSubscriberClientHasRequiredInfo =
                GetSubscriberClientHasRequiredInfo(
                    clientInfoProvider = get(),
                    storeFrontManager = get()
                ),
        )

        _module.single<GetSubscriberLocationInfo>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetSubscriberLocationInfo =
                GetSubscriberLocationInfo(
                    clientInfoProvider = get(),
                    storeFrontManager = get()
                ),
        )

        _module.single<FavoriteLocationIdCache>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): FavoriteLocationIdCache =
                FavoriteLocationIdCache(
                    get(),
                ),
        )

        _module.single<AuthStateProvider>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): AuthStateProvider =
                AuthStateProvider(
                    local = get(),
                    credentialsProvider = get()
                ),
        )

        _module.single<UpdateLocationFavoriteStatus>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): UpdateLocationFavoriteStatus =
                UpdateLocationFavoriteStatus(
                    clientRepository = get()
                ),
        )

        _module.single<GetSubscriberClientState>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetSubscriberClientState =
                GetSubscriberClientState(
                    authStateProvider = get(),
                    infoSource = get(),
                    clientInfoProvider = get(),
                    getSubscriberClientHasRequiredInfo = get(),
                    getClientLocationStatus = get(),
                    clientRepository = get(),
                    storeFrontManager = get(),
                    selectedClientInfoProvider = get(),
                    getSubscriberLocationInfo = get(),
                    masterLocationIdInteractor = get(),
                    authStatusInteractor = get()
                ),
        )

        _module.single<GetWapLocationsV2>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetWapLocationsV2 =
                GetWapLocationsV2(
                    locationInfoSource = get(),
                    dataDispatcher = get()
                ),
        )

        _module.single<GetLocationMode>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetLocationMode =
                GetLocationMode(
                    clientInfoProvider = get(),
                    getMasterLocationId = get()
                ),
        )

        _module.single<GetLocationSelection>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetLocationSelection =
                GetLocationSelection(
                    clientInfoProvider = get()
                ),
        )

        _module.single<GetClientLocationStatus>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetClientLocationStatus =
                GetClientLocationStatus(
                    context = get(),
                    locationInfoManager = get()
                ),
        )

        _module.single<GetMasterLocationId>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetMasterLocationId =
                GetMasterLocationId(
                    context = get(),
                    clientRepository = get()
                ),
        )

        _module.single<ClientRepository>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): ClientRepository =
                ClientRepository(),
        )

        _module.single<GetMoreTabItems>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetMoreTabItems =
                GetMoreTabItems(),
        )

        _module.single<GetMoreUserState>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetMoreUserState =
                GetMoreUserState(
                    context = get()
                ),
        )

        _module.single<GetQuickPickerLocations>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetQuickPickerLocations =
                GetQuickPickerLocations(
                    storeFrontManager = get()
                ),
        )

        _module.single<GetSelectedSubscriberClientState>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetSelectedSubscriberClientState =
                GetSelectedSubscriberClientState(),
        )

        _module.single<SelectGym>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): SelectGym =
                SelectGym(
                    authStateProvider = get(),
                    dataDispatcher = get(),
                    selectedClientInfoProvider = get(),
                    routeProvider = get(),
                    webCheckoutManager = get(),
                    storeFrontConfiguration = get(),
                    clientHeaderProvider = get(),
                    locationModeRepository = get()
                ),
        )

        _module.single<PlacesClient>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): PlacesClient =
                Places.createClient(
                    get()
                ),
        )

        _module.single<LocationInteractor>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): LocationInteractor =
                LocationInteractor(
                    getWapLocations = get(),
                    getWapLocationsV2 = get(),
                    clientRepository = get(),
                    resolveLocationInfoUrl = get()
                ),
        )

        _module.factory<QuickPickerViewModel>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): QuickPickerViewModel =
                QuickPickerViewModel(
                    clientRepository = get(),
                    getQuickPickerLocations = get()
                ),
        )

        _module.factory<LocationPickerViewModel>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): LocationPickerViewModel =
                LocationPickerViewModel(
                    clientRepository = get(),
                    locationInteractor = get(),
                    userInfoChangedInteractor = get(),
                    resolveLocationIdUseCase = get()
                ),
        )

        _module.factory<LocationPickerV2ViewModel>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): LocationPickerV2ViewModel =
                LocationPickerV2ViewModel(
                    locationInteractor = get(),
                    placesClient = get(),
                    getWapLocations = get(),
                    authStateProvider = get(),
                    updateLocationFavoriteStatusInteractor = get(),
                    userInfoChangedInteractor = get(),
                    selectedPlaceInteractor = get(),
                    resolveLocationIdUseCase = get()
                ),
        )

        _module.factory<LocationQuickPickerViewModel>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): LocationQuickPickerViewModel =
                LocationQuickPickerViewModel(
                    getLocationMode = get(),
                    getLocationSelection = get(),
                    getMasterLocationId = get(),
                    getClientLocationStatus = get(),
                    getSubscriberClientState = get(),
                    getWapLocationsV2 = get(),
                    updateLocationFavoriteStatus = get(),
                    getSelectedSubscriberClientState = get(),
                    getQuickPickerLocations = get(),
                    dataDispatcher = get(),
                    authStateProvider = get(),
                    selectedClientInfoProvider = get(),
                    clientRepository = get()
                ),
        )

        _module.factory<MoreViewModel>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): MoreViewModel =
                MoreViewModel(
                    getMoreTabItems = get(),
                    getMoreUserState = get(),
                    masterLocationsIdInteractor = get(),
                    authStateProvider = get(),
                    clientRepository = get(),
                    dataDispatcher = get(),
                    getSubscriberClientState = get(),
                    selectedClientInfoProvider = get(),
                    selectGym = get(),
                    getLocationSelection = get(),
                    getClientLocationStatus = get()
                ),
        )

        _module.factory<BottomNavigationViewModel>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): BottomNavigationViewModel =
                BottomNavigationViewModel(
                    returnGuestUrlUseCase = get(),
                    isAnyCreditCardOnFile = get()
                ),
        )

        _module.factory<NavigationHost>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): NavigationHost =
                NavigationHost(
                    getLocationMode = get(),
                    getLocationSelection = get(),
                    getWapLocationsV2 = get(),
                    getClientLocationStatus = get(),
                    getMasterLocationId = get(),
                    getClientRepository = get(),
                    getSubscriberClientState = get(),
                    getSubscriberClientHasRequiredInfo = get(),
                    authStateProvider = get()
                ),
        )
    }
}
