/*
 * Registers Home's Koin definitions: Retrofit implementations of the home, class and metrics APIs,
 * the repositories built on them, the last-visit use case and the view models. HomeViewModel
 * receives its LastVisitViewModel and WhatsHotViewModel from this module. Both repositories are
 * given the same VisitAlarms instance.
 */
package com.weldaza.fma.feature.home

import classrepository.ClassRepository
import com.google.gson.Gson
import com.weldaza.fma.feature.book.data.ClassRepositoryImpl
import com.weldaza.fma.feature.home.data.HomeService
import com.weldaza.fma.feature.home.data.VisitAlarms
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotViewModel
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetrics
import l4.MetricsRepository
import l4.MetricsService
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import repository.HomeModuleRepository
import retrofit2.Retrofit
import service.ClassService

/** Home: its view models, the member's visits and class bookings, the visits' metrics. */
val homeModule = module {
    single { Gson() }
    // Retrofit is resolved from the graph, and each API interface gets one generated
    // implementation.
    single { get<Retrofit>().create(HomeService::class.java) }
    single { get<Retrofit>().create(ClassService::class.java) }
    single { get<Retrofit>().create(MetricsService::class.java) }
    // Bound to the ClassRepository interface, so HomeViewModel's classRepository = get() resolves
    // to this implementation.
    single<ClassRepository> { ClassRepositoryImpl(classService = get(), gson = get(), visitAlarms = get()) }
    single { HomeModuleRepository(service = get(), getSelectedIdentityUserId = get(), gson = get(), visitAlarms = get()) }
    // Koin resolves get() when an instance is first requested, not in declaration order. So
    // VisitAlarms may be declared after the repositories that take it, and single gives both of
    // them this one instance.
    single { VisitAlarms(androidApplication(), get()) }
    single { MetricsRepository(get()) }
    // factory builds a new use case each time one is requested, here once for each
    // LastVisitViewModel.
    factory { GetAppointmentsWithMetrics(get()) }
    // Also a factory, so each HomeViewModel that is built gets its own LastVisitViewModel and
    // WhatsHotViewModel.
    factory {
        LastVisitViewModel(
            getGymSettings = get(),
            getAppointmentsWithMetrics = get(),
            getSelectedUserBusinessLink = get(),
            getWapGlobalSettings = get(),
            getSelectedLocation = get(),
        )
    }
    factory { WhatsHotViewModel(androidApplication(), getWapGlobalSettings = get()) }
    // viewModel ties HomeViewModel to the requesting screen's ViewModelStore, so it survives
    // configuration changes together with the two card view models it holds.
    viewModel {
        HomeViewModel(
            getUserLoginStatus = get(),
            getSelectedUserBusinessLink = get(),
            homeModuleRepository = get(),
            classRepository = get(),
            getSelectedLocation = get(),
            lastVisitViewModel = get(),
            whatsHotViewModel = get(),
        )
    }
}
