/*
 * Wires the appointment detail screen: the appointments API, its repository and the review
 * reminder as singletons, the lookup, booking and cancelling use cases as factories, and the view
 * model. BookAppointment and CancelAppointment share the same repository and reminder.
 */
package com.weldaza.fma.feature.book

import com.weldaza.fma.feature.book.data.AppointmentRepository
import com.weldaza.fma.feature.book.data.AppointmentReviewReminder
import com.weldaza.fma.feature.book.data.AppointmentService
import com.weldaza.fma.feature.book.domain.interactor.CancelAppointment
import com.weldaza.fma.feature.book.domain.interactor.GetActiveSessionTimes
import com.weldaza.fma.feature.book.domain.interactor.GetAppointment
import com.weldaza.fma.feature.book.domain.interactor.GetSessionLength
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModel
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookAppointment
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedRelatedUserIdentityInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.staff.domain.interactor.GetStaff
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/** The appointment detail screen: its view model, use cases and the appointments API. */
val appointmentModule = module {
    single { get<Retrofit>().create(AppointmentService::class.java) }
    single { AppointmentRepository(service = get()) }
    // Built with the application context rather than an Activity, so this singleton holds no
    // screen.
    single { AppointmentReviewReminder(context = androidContext(), authStateProvider = get()) }
    factory { GetActiveSessionTimes(repository = get()) }
    factory { GetSessionLength(repository = get()) }
    factory { GetAppointment(repository = get()) }
    factory { GetStaff(repository = get()) }
    factory { BookAppointment(repository = get(), reviewReminder = get()) }
    factory { CancelAppointment(repository = get(), reviewReminder = get()) }
    factory { GetSiteSettings(getSelectedLocation = get()) }
    factory { GetSelectedRelatedUserIdentityInfo(local = get()) }
    // The SavedStateHandle comes from the parameters that the fragment's stateViewModel supplies
    // from its arguments. Koin resolves everything else, including GetGymSettings from the
    // navigation module and GetUserLoginStatus from the authentication module.
    viewModel { params ->
        AppointmentDetailViewModel(
            savedStateHandle = params.get(),
            getActiveSessionTimes = get(),
            bookAppointment = get(),
            cancelAppointment = get(),
            getStaff = get(),
            getGymSettings = get(),
            getSiteSettings = get(),
            getSessionLength = get(),
            getAppointment = get(),
            getUserLoginStatus = get(),
            getSubscriberClientHasRequiredInfo = get(),
            getSelectedRelatedUserIdentityInfo = get(),
        )
    }
}
