/*
 * Loads the selected user's appointments with metrics for the selected location as soon as the
 * view model is created, and publishes the outcome as a UI state that starts out loading. A
 * non-empty result is turned into chart data using the metric range from app settings. An empty
 * result, a null result and a failure each end in an error state. The embedded empty-screen view
 * model carries the user feedback: an offline-style empty state for connectivity failures and
 * snackbars for the other outcomes.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.centralymca.R
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetricsDetails
import fe.UiState
import h3.SnackbarMessage
import j4.AppointmentMetricsQuery
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import k4.prepareMetricChartsData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import n4.MetricsChartData
import settings.AppSettingsHolder

class PerformanceMetricsClassesViewModel(
    private val getAppointmentsWithMetricsDetails: GetAppointmentsWithMetricsDetails,
    private val getSelectedUserBusinessLink: GetSelectedUserBusinessLink,
    private val getSelectedLocation: GetSelectedLocation,
    private val appSettings: AppSettingsHolder
) : ViewModel() {
    /**
     * Stays in LoadingState until the single request launched from init settles, and only that
     * coroutine writes it afterwards.
     */
    private val _state = MutableStateFlow<UiState<List<MetricsChartData>>>(UiState.LoadingState())
    val state: StateFlow<UiState<List<MetricsChartData>>> = _state

    /**
     * Shared with the screen; every outcome handler below routes its snackbar or empty state
     * through it.
     */
    val emptyScreenViewModel = EmptyScreenViewModel()

    init {
        // The request starts on construction, so the screen needs no call to leave the loading
        // state.
        getMetricsClassesActivities()
    }

    private fun getMetricsClassesActivities() {
        viewModelScope.launch {
            SuspendComposeResult {
                val businessLink = getSelectedUserBusinessLink()?.account
                val location = getSelectedLocation()

                // -1 and an empty client id stand in when no business link is selected
                val subscriberId = businessLink?.business?.id ?: -1L
                // Unlike the business link, the location is dereferenced without a null check.
                val studioId = location.id
                val clientId = businessLink?.clientId ?: ""

                getAppointmentsWithMetricsDetails.invoke(
                    AppointmentMetricsQuery(
                        subscriberId = subscriberId,
                        locationId = studioId,
                        clientId = clientId,
                        withMetrics = true
                    )
                )
            }.onSuccess {
                // Null and empty are told apart: null shows the no-classes-attended message, an
                // empty list shows metrics-unavailable, and both store an error with a blank
                // exception.
                it?.let {
                    if (it.isNotEmpty()) {
                        // The range read from settings decides how the appointments are shaped
                        // into charts.
                        _state.value = UiState.SuccessState(it.prepareMetricChartsData(appSettings.rangeMetrics()))
                    } else {
                        showMetricsUnavailableSnackbar()
                        _state.value = UiState.ErrorState(Exception(""), null)
                    }
                } ?: run {
                    showNoClassesAttendedSnackbar()
                    _state.value = UiState.ErrorState(Exception(""), null)
                }
            }.onError { error ->
                when (error) {
                    is UnknownHostException, is ConnectException, is SocketTimeoutException ->
                        emptyScreenViewModel.showEmptyState()

                    else -> showGenericErrorSnackbar()
                }
                // Unknown host, refused connection and timeout show the empty state instead of a
                // snackbar; in every case the error is stored in the state.
                _state.value = UiState.ErrorState(error as Exception, null)
            }
        }
    }

    /**
     * Used only for non-network failures, and is the only snackbar here with a close icon.
     */
    private fun showGenericErrorSnackbar() {
        emptyScreenViewModel.showSnackbar(
            SnackbarMessage(
                messageRes = R.string.generic_error_message_header,
                showCloseIcon = true
            )
        )
    }

    /**
     * Shown when the request succeeds but returns no appointments.
     */
    private fun showMetricsUnavailableSnackbar() {
        emptyScreenViewModel.showSnackbar(
            SnackbarMessage(
                messageRes = R.string.profile_metrics_unavailable_header,
                subtitleRes = R.string.profile_metrics_unavailable_subheader
            )
        )
    }

    /**
     * Shown when the request yields null rather than a list.
     */
    private fun showNoClassesAttendedSnackbar() {
        emptyScreenViewModel.showSnackbar(
            SnackbarMessage(
                messageRes = R.string.profile_metrics_no_classes_attended_header,
                subtitleRes = R.string.profile_metrics_no_classes_attended_subheader
            )
        )
    }
}
