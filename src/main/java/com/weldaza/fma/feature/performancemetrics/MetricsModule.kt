/*
 * Registers the performance-metrics interactors and view models with Koin. Interactors are
 * factories, so each injection gets a new instance. The visit screen's view model takes its screen
 * arguments at creation time.
 */
package com.weldaza.fma.feature.performancemetrics

import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetricsDetails
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetPerformanceMetrics
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsClassesViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.fma.feature.profile.ProfileMetricsViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import settings.AppSettingsHolder

/** Performance metrics: one visit's, the last 30 days' and the profile's overview. */
val metricsModule = module {
    factory { GetPerformanceMetrics(get()) }
    factory { GetAppointmentsWithMetricsDetails(get()) }
    // The args come from the fragment's parametersOf call; without them this definition cannot be
    // resolved.
    viewModel { (args: PerformanceMetricsScreenArgs) -> PerformanceMetricsViewModel(args, get(), get(), get()) }
    // The fourth argument is the app settings holder, fetched with the application context rather
    // than from the graph.
    viewModel { PerformanceMetricsClassesViewModel(get(), get(), get(), AppSettingsHolder.getInstance(androidContext())) }
    viewModel { ProfileMetricsViewModel(get(), get(), get(), get()) }
}
