/*
 * Loads appointment metrics for the selected family member and exposes them as a UI state flow.
 * fetchMetrics runs only for a logged-in user, and only when the user changed or a swipe refresh
 * forces it. It resolves the member's business link and gym location, queries appointments with
 * metrics, and groups the results into one MetricsData per filter. selectFilter then publishes the
 * cached group for the chosen filter without fetching again. Empty, null and failed results each
 * publish an ErrorState and tell emptyScreenViewModel which message to show.
 */
package com.weldaza.fma.feature.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.weldaza.centralymca.R
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.familyaccounts.data.FamilyMember as SelectedUser
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetricsDetails
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.presentation.metrics.MetricsFilter

import fe.UiState
import h3.SnackbarMessage
import j4.AppointmentMetricsQuery
import mapper.groupByFilter
import metrics.MetricsData

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ProfileMetricsViewModel(
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getAppointmentsWithMetricsDetails: GetAppointmentsWithMetricsDetails,
    private val getSelectedUserBusinessLink: GetSelectedUserBusinessLink,
    private val getSelectedLocation: GetSelectedLocation,
) : ViewModel() {

    /**
     * This is the user the last load was started for. It is set before the load finishes, so after
     * a failed load the same user is not reloaded unless the refresh is forced.
     */
    var currentUser: SelectedUser? = null
        private set

    /**
     * Starts in LoadingState and is never set back to loading by later fetches.
     */
    private val mutablePages = MutableStateFlow<UiState<MetricsData>>(UiState.LoadingState())
    val pages: StateFlow<UiState<MetricsData>> = mutablePages

    /**
     * Only the initial value; the live selection is held in filterState.
     */
    private val currentFilter: MetricsFilter = MetricsFilter.Daily
    /**
     * Replaced wholesale by each successful non-empty fetch. Until then it is empty, so
     * selectFilter publishes an empty MetricsData.
     */
    private var metricsByFilter: Map<MetricsFilter, MetricsData> = mutableMapOf()

    val emptyScreenViewModel = EmptyScreenViewModel()

    /**
     * Kept across fetches, so a refresh re-applies the filter that was last picked.
     */
    val filterState: MutableState<MetricsFilter> = mutableStateOf(currentFilter)

    // Helper functions to display the different empty screen messages
    private fun showGenericError() {
        emptyScreenViewModel.showSnackbar(
            SnackbarMessage(
                R.string.generic_error_message_header,
                isRetryable = true
            )
        )
    }

    private fun showUnavailable() {
        emptyScreenViewModel.showSnackbar(
            SnackbarMessage(
                R.string.profile_metrics_unavailable_header,
                R.string.profile_metrics_unavailable_subheader
            )
        )
    }

    private fun showNoClassesAttended() {
        emptyScreenViewModel.showSnackbar(
            SnackbarMessage(
                R.string.profile_metrics_no_classes_attended_header,
                R.string.profile_metrics_no_classes_attended_subheader
            )
        )
    }

    /**
     * Because currentUser starts as null, a first call with a null selectedUser loads nothing
     * unless swipeForcedRefresh is true.
     */
    fun fetchMetrics(swipeForcedRefresh: Boolean = false, selectedUser: SelectedUser?) {
        // A logged-out user triggers no load and no state change.
        if (getUserLoginStatus.isLoggedIn()) {
            if (swipeForcedRefresh || currentUser != selectedUser) {
                currentUser = selectedUser

                viewModelScope.launch {
                    val result = SuspendComposeResult {
                        val businessLink = getSelectedUserBusinessLink()?.account
                        val gymLocation = getSelectedLocation()

                        // Without a linked account the request is still sent, using subscriberId
                        // -1 and an empty clientId.
                        getAppointmentsWithMetricsDetails(
                            AppointmentMetricsQuery(
                                subscriberId = businessLink?.business?.id ?: -1L,
                                locationId = gymLocation.id,
                                clientId = businessLink?.clientId ?: "",
                                withMetrics = true,
                                includeAll = true
                            )
                        )
                    }
                    if (result is Result.Success) {
                        val appointmentsWithDetails = result.value
                        // A null value shows "no classes attended", while an empty list shows
                        // "metrics unavailable". Both publish an ErrorState.
                        if (appointmentsWithDetails != null) {
                            if (appointmentsWithDetails.isEmpty()) {
                                showUnavailable()
                                mutablePages.value =
                                    UiState.ErrorState(Exception("No metrics"), null)
                            } else {
                                // Grouping happens once per fetch. The current filterState value
                                // is reapplied instead of resetting to Daily.
                                metricsByFilter = appointmentsWithDetails.groupByFilter()
                                selectFilter(filterState.value)
                            }
                        } else {
                            showNoClassesAttended()
                            mutablePages.value =
                                UiState.ErrorState(Exception("No classes attended"), null)
                        }
                    } else if (result is Result.Failure) {
                        val error = result.error
                        // An unknown host, refused connection or socket timeout counts as offline
                        // and shows the empty state. Any other failure shows a retryable generic
                        // error.
                        if (error is UnknownHostException || error is ConnectException || error is SocketTimeoutException) {
                            // Network connection errors
                            emptyScreenViewModel.showEmptyState()
                        } else {
                            // Catch for other general errors
                            showGenericError()
                        }
                        // Both failure kinds end in an ErrorState that carries the original error.
                        mutablePages.value =
                            UiState.ErrorState(error as Exception, null)
                    }
                }
            }
        }
    }

    /**
     * Updates filterState first, then publishes the result.
     */
    fun selectFilter(filterType: MetricsFilter) {
        filterState.value = filterType
        val metricsToDisplay = metricsByFilter[filterType]
        // A filter with no group, for example before any fetch succeeds, shows an empty
        // MetricsData as a success rather than an error.
        mutablePages.value = UiState.SuccessState(metricsToDisplay ?: MetricsData())
    }
}
