/*
 * Declares the Koin bindings for the profile feature. The Retrofit ProfileService and the gender
 * repository are singletons, the interactors are created anew on each injection, and the three
 * view models are built per owner by Koin's viewModel DSL.
 */
package com.weldaza.fma.feature.profile

import com.weldaza.fma.feature.login.domain.interactor.RefreshAccessToken
import com.weldaza.fma.feature.profile.data.ProfileService
import com.weldaza.fma.feature.profile.domain.interactor.GetEditConnectUserProfileUri
import com.weldaza.fma.feature.profile.domain.interactor.GetEditSubscriberClientProfileView
import com.weldaza.fma.feature.profile.domain.interactor.GetFallbackGenderOption
import com.weldaza.fma.feature.profile.domain.interactor.GetGenderOptions
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimarySubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.SubmitPendingProfileChangeIntention
import l1.GenderOptionsRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pd.VolleyErrorParser
import retrofit2.Retrofit

/** The member's profile: the profile screen, its editor and the liability waiver. */
val profileModule = module {
    // Needs a Retrofit instance declared in the Koin graph; the service is created once and
    // shared.
    single { get<Retrofit>().create(ProfileService::class.java) }
    single { GenderOptionsRepository(get()) }
    factory { GetSelectedSubscriberClientProfile(get(), get()) }
    factory { GetPrimarySubscriberClientProfile(get()) }
    factory { GetRequiredSubscriberProfileFields(get(), get()) }
    // Uses androidContext, so Koin must be started with an Android context.
    factory { GetGenderOptions(get(), get(), GetFallbackGenderOption(androidContext()), VolleyErrorParser(), get()) }
    viewModel { SubscriberClientProfileViewModel(get()) }
    viewModel { LiabilityWaiverViewModel(get(), get(), get()) }
    viewModel {
        // One submit instance is shared by the view model and the view interactor, so both use the
        // same object.
        val submit = SubmitPendingProfileChangeIntention(get())
        EditSubscriberClientProfileViewModel(
            GetEditConnectUserProfileUri(), submit, RefreshAccessToken(get()),
            GetEditSubscriberClientProfileView(submit, get(), get(), get(), get()),
        )
    }
}
