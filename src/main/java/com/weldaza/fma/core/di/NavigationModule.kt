/*
 * Registers a Koin module that first applies the closure's definitions, then adds the location and
 * user profile API services as singletons and the location-related use cases as factories. The use
 * cases chain from one another: GetSelectedGymInfo reads the location repository,
 * GetSelectedLocation wraps it, and further interactors build on GetSelectedLocation.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.home.domain.interactor.GetPromoGroups
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.domain.interactor.GetWapGlobalSettings
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.profile.domain.interactor.ClearLocationData
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimarySubscriberClientCheckInId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedConnectUserProfile
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import giftcards.WapGiftCardsEnabled
import locationdata.LocationService
import org.koin.dsl.module
import retrofit2.Retrofit
import userprofile.UserProfileService

/**
 * Locations and navigation: the module body (the club's locations, the pickers, the More
 * tab), and the selected location's use cases and API services it relies on.
 */
val navigationModule = module {
    // Adds the definitions that the closure registers on this module, ahead of those below.
    NavigationModuleNavigationModuleClosure(this)

    // Both services are created from the one Retrofit singleton, so they share its base URL and
    // its token-signing client.
    single { get<Retrofit>().create(LocationService::class.java) }
    single { get<Retrofit>().create(UserProfileService::class.java) }
    factory { GetSelectedGymInfo(locationRepository = get()) }
    factory { GetSelectedLocation(getSelectedGymInfo = get()) }
    factory { GetWapGlobalSettings(getSelectedGymInfo = get()) }
    factory { GetSelectedLocationSubscriberId(getSelectedLocation = get()) }
    factory { GetGymSettings(getSelectedGymInfo = get()) }
    // GetSelectedSubscriberClientId and GetPrimarySubscriberClientCheckInId both read the same
    // client info provider.
    factory { GetSelectedSubscriberClientId(clientInfoProvider = get()) }
    factory { InitializeApplicationData(locationRepository = get()) }
    factory { ClearLocationData(clientRepository = get()) }
    factory { GetSelectedConnectUserProfile(getUserLoginStatus = get(), userProfileService = get()) }
    factory { GetPrimarySubscriberClientCheckInId(clientInfoProvider = get()) }
    factory { WapGiftCardsEnabled(locationService = get(), locationRepository = get()) }
    factory { GetPromoGroups(homeService = get(), getSelectedLocation = get()) }
}
