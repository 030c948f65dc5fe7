/*
 * Registers Koin definitions for location, client and navigation types: data sources,
 * repositories, caches and use cases as singles, and the screen view models as factories. Each
 * definition's lambda builds its object by calling get() once per constructor argument, and get()
 * looks up a definition whose type matches that parameter's type. Lookup happens only when an
 * instance is built, not when it is declared, so declarations here may refer to types declared
 * further down or in other modules loaded into the same container. A single's one instance is then
 * handed to every consumer that asks for its type.
 */
package com.weldaza.fma.core.di

import authstate.AuthStateProvider
import clientdata.ClientRepository
import com.weldaza.fma.core.data.cache.FavoriteLocationIdCache
import com.weldaza.fma.feature.location.domain.interactor.LocationInteractor
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerV2ViewModel
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerViewModel
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.navigation.MoreViewModel
import com.weldaza.fma.feature.navigation.domain.interactor.GetClientLocationStatus
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationMode
import com.weldaza.fma.feature.navigation.domain.interactor.GetMasterLocationCount
import com.weldaza.fma.feature.navigation.domain.interactor.GetMoreTabItems
import com.weldaza.fma.feature.navigation.domain.interactor.GetQuickPickerLocations
import com.weldaza.fma.feature.navigation.domain.interactor.GetSelectedSubscriberClientState
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.feature.navigation.domain.interactor.GetWapLocations
import com.weldaza.fma.feature.navigation.domain.interactor.GetWapLocationsV2
import com.weldaza.fma.feature.navigation.domain.interactor.UpdateLocationFavoriteStatus
import com.weldaza.fma.views.fragments.dialogs.viewmodels.QuickPickerViewModel
import com.google.android.libraries.places.api.net.PlacesClient
import locationdata.ClientInfoProvider
import places.PlacesClientStandIn
import locationdata.LocationInfoSource
import locationdata.LocationRepository
import org.koin.core.module.Module
import org.koin.core.scope.Scope

/**
 * Being a Function1<Module, Unit>, this object has the same shape as a Kotlin Module.() -> Unit,
 * so it can be passed wherever such a module body is expected, and invoke then adds every
 * definition below to that Module.
 */
internal object NavigationModuleNavigationModuleClosure : Function1<Module, Unit> {

    /**
     * Only registers definitions and builds nothing itself; no get() call runs until some consumer
     * resolves a type, and a get() that finds no matching definition throws at that point rather
     * than here.
     */
    override fun invoke(_module: Module) {

        // The service argument is resolved by its parameter type from whatever the container
        // holds, so this source can be built only once that type is registered somewhere in the
        // loaded modules.
        _module.single<LocationInfoSource>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): LocationInfoSource =
                LocationInfoSource(
                    service = get()
                ),
        )

        // Declared before the FavoriteLocationIdCache and AuthStateProvider singles, which works
        // because those are looked up only when this repository is first built. Since it is a
        // single, the use cases below that take a locationRepository argument share this one
        // instance if their parameter type is LocationRepository.
        _module.single<LocationRepository>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): LocationRepository =
                LocationRepository(
                    infoSource = get(),
                    clientRepository = get(),
                    authStateProvider = get(),
                    favoriteLocationIdCache = get()
                ),
        )

        // Takes a location service and a repository. GetSubscriberClientHasRequiredInfo just below
        // depends on this provider, so building that use case also builds this provider the first
        // time.
        _module.single<ClientInfoProvider>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): ClientInfoProvider =
                ClientInfoProvider(
                    locationService = get(),
                    locationRepository = get()
                ),
        )

        _module.single<GetSubscriberClientHasRequiredInfo>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetSubscriberClientHasRequiredInfo =
                GetSubscriberClientHasRequiredInfo(
                    clientInfoProvider = get()
                ),
        )

        // Its one argument is passed by position, not by name, and is resolved only by the type of
        // the constructor's first parameter.
        _module.single<FavoriteLocationIdCache>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): FavoriteLocationIdCache =
                FavoriteLocationIdCache(
                    get(),
                ),
        )

        // As a single, every type here that asks for an AuthStateProvider, including MoreViewModel
        // at the end, gets the same instance, so auth state read through it is shared rather than
        // held per screen.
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
                    locationRepository = get()
                ),
        )

        _module.single<GetWapLocations>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetWapLocations =
                GetWapLocations(
                    locationRepository = get()
                ),
        )

        _module.single<GetWapLocationsV2>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetWapLocationsV2 =
                GetWapLocationsV2(
                    locationInfoSource = get()
                ),
        )

        _module.single<GetLocationMode>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetLocationMode =
                GetLocationMode(
                    locationRepository = get()
                ),
        )

        _module.single<GetClientLocationStatus>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetClientLocationStatus =
                GetClientLocationStatus(
                    context = get()
                ),
        )

        _module.single<GetMasterLocationCount>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetMasterLocationCount =
                GetMasterLocationCount(
                    locationService = get()
                ),
        )

        // Built from a single local dependency; LocationInteractor and possibly LocationRepository
        // ask for a clientRepository, so whichever of them is resolved first triggers the creation
        // of this instance.
        _module.single<ClientRepository>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): ClientRepository =
                ClientRepository(local = get()),
        )

        // Eight arguments, each resolved by type; only GetLocationMode and GetMasterLocationCount
        // are declared in this block, so building this use case fails if any of the other six
        // types has no definition in the loaded modules.
        _module.single<GetMoreTabItems>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetMoreTabItems =
                GetMoreTabItems(
                    getSelectedConnectUserProfile = get(),
                    getSelectedGymInfo = get(),
                    getLocationMode = get(),
                    getPrimarySubscriberClientCheckInId = get(),
                    getUserLoginStatus = get(),
                    getMasterLocationCount = get(),
                    giftCardsEnabled = get(),
                    getPromoGroups = get()
                ),
        )

        _module.single<GetQuickPickerLocations>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetQuickPickerLocations =
                GetQuickPickerLocations(
                    getSelectedLocation = get(),
                    getWapLocations = get(),
                    favoriteLocationIdRepository = get()
                ),
        )

        _module.single<GetSelectedSubscriberClientState>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): GetSelectedSubscriberClientState =
                GetSelectedSubscriberClientState(
                    getGymSettings = get(),
                    getSubscriberClientHasRequiredInfo = get(),
                    getSelectedSubscriberClientId = get(),
                    getUserLoginStatus = get()
                ),
        )

        // The PlacesClient is created through a static factory call with one container-resolved
        // argument, and as a single it is made once and reused by every LocationPickerV2ViewModel
        // instance.
        _module.single<PlacesClient>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): PlacesClient =
                PlacesClientStandIn.createClient(
                    get()
                ),
        )

        // Only takes a clientRepository, so its creation chains to the ClientRepository single
        // above when that type matches.
        _module.single<LocationInteractor>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): LocationInteractor =
                LocationInteractor(
                    clientRepository = get()
                ),
        )

        // Factory, so each request yields a fresh view model, while the three use cases passed in
        // are singles shared with every other view model that asks for them.
        _module.factory<QuickPickerViewModel>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): QuickPickerViewModel =
                QuickPickerViewModel(
                    getQuickPickerLocations = get(),
                    updateLocationFavoriteStatus = get(),
                    getSelectedSubscriberClientState = get()
                ),
        )

        // clearLocationData and initializeApplicationData are looked up by type at construction
        // time; neither is declared in this block.
        _module.factory<LocationPickerViewModel>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): LocationPickerViewModel =
                LocationPickerViewModel(
                    clearLocationData = get(),
                    getWapLocations = get(),
                    initializeApplicationData = get()
                ),
        )

        // Argument names here differ from the use-case type names, but lookup uses only each
        // parameter's type, so renaming these named arguments would not change which definitions
        // are injected.
        _module.factory<LocationPickerV2ViewModel>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): LocationPickerV2ViewModel =
                LocationPickerV2ViewModel(
                    wapLocationsUseCase = get(),
                    initializeUseCase = get(),
                    favoriteUseCase = get(),
                    placesClient = get()
                ),
        )

        // Takes the same quick-picker and favorite-status use cases as QuickPickerViewModel, so
        // both view models act on the same singleton instances while each holds its own view-model
        // state.
        _module.factory<LocationQuickPickerViewModel>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): LocationQuickPickerViewModel =
                LocationQuickPickerViewModel(
                    getQuickPickerLocations = get(),
                    updateLocationFavoriteStatus = get(),
                    initializeApplicationData = get()
                ),
        )

        // Each request yields a new MoreViewModel, but it receives the shared GetMoreTabItems and
        // AuthStateProvider singles, so its tab items and auth state come from objects that
        // outlive the screen.
        _module.factory<MoreViewModel>(
            definition = fun Scope.(parametersHolder: org.koin.core.parameter.ParametersHolder): MoreViewModel =
                MoreViewModel(
                    getMoreTabItems = get(),
                    authStateProvider = get()
                ),
        )
    }
}
