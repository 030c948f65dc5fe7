/*
 * Declares the Koin bindings for the profile schedule. NonceService is created once from Retrofit,
 * and the visit and cancel interactors are created anew on each injection. The schedule view model
 * is assembled from injected parts plus a few built in place.
 */
package com.weldaza.fma.feature.profile

import com.weldaza.fma.feature.book.domain.interactor.IsNewAppointmentDetailEnabled
import com.weldaza.fma.feature.profile.domain.interactor.CancelVisit
import com.weldaza.fma.feature.profile.domain.interactor.GetProfileScheduleVisits
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import com.weldaza.fma.feature.video.domain.interactor.NonceService
import deeplink.DeepLinkRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/** The profile schedule: the member's visits, cancelling them, livestreams and metrics. */
val profileScheduleModule = module {
    single { get<Retrofit>().create(NonceService::class.java) }
    factory { GetProfileScheduleVisits(get(), get(), get(), get(), get()) }
    factory { CancelVisit(get(), get(), get(), get()) }
    viewModel {
        // DeepLinkRepository is constructed here, so this view model gets its own instance rather
        // than one from the graph.
        ProfileScheduleViewModel(
            get(), get(), get(), DeepLinkRepository(), BuildUriWithNonce(get()), get(), get(), get(), get(),
            IsNewAppointmentDetailEnabled(),
        )
    }
}
