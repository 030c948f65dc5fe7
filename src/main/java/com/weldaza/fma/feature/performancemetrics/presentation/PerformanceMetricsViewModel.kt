/*
 * Loads performance metrics for one class visit as soon as the view model is created and exposes
 * them as a screen state flow plus a selectable graph filter. Loading reads the selected business
 * link and location, builds a request with the screen's visit id, and on success splits the
 * response into one graph per filter, kept in metricsByFilter. selectGraphFilter reads only from
 * that map, so until a load succeeds it finds no entries and shows an empty graph. Connection
 * failures show an empty state, other failures show a retryable snackbar, and both end in an error
 * state.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetPerformanceMetrics
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import fe.UiState
import h3.SnackbarMessage
import j4.MetricsRequest
import k4.MetricsMapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import n4.GraphDataState
import n4.MetricsScreenState
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class PerformanceMetricsViewModel(
    private val args: PerformanceMetricsScreenArgs,
    private val getPerformanceMetrics: GetPerformanceMetrics,
    private val getSelectedUserBusinessLink: GetSelectedUserBusinessLink,
    private val getSelectedLocation: GetSelectedLocation
) : ViewModel() {

    /**
     * Starts in loading so collectors never see an unset value; only this class writes it, others
     * read it through uiState.
     */
    private val mutableUiState: MutableStateFlow<UiState<MetricsScreenState>> =
        MutableStateFlow(UiState.LoadingState())

    val uiState: StateFlow<UiState<MetricsScreenState>> = mutableUiState

    val emptyScreenViewModel = EmptyScreenViewModel()

    /**
     * RPM is the initial choice, but isDataComplete switches it to BPM whenever the RPM data is
     * incomplete.
     */
    val graphFilterState = mutableStateOf(GraphFilter.RPM)
    /**
     * Empty until a load succeeds, then replaced as a whole on each success.
     */
    private var metricsByFilter: Map<GraphFilter, GraphDataState> = LinkedHashMap()

    init {
        renderScreenData(args.visitId)
    }

    private fun renderScreenData(visitId: Long) {
        // Reset before launching so a reload shows loading while the request runs.
        mutableUiState.value = UiState.LoadingState()

        viewModelScope.launch {
            val result = SuspendComposeResult {

                // Without a business link the request falls back to -1 for subscriberId.
                val businessLink = getSelectedUserBusinessLink()?.account

                val location = getSelectedLocation()
                getPerformanceMetrics(
                    MetricsRequest(
                        subscriberId = businessLink?.business?.id ?: -1,
                        locationId = location.id,
                        clientId = SubscriberClientId.from(businessLink?.clientId).value,
                        visitId = visitId
                    )
                )

            }

            if (result is Result.Success) {
                metricsByFilter = MetricsMapper.toFilterMap(result.value)
                val chartData = MetricsMapper.toChartData(
                    response = result.value.payload,
                    visitId = args.visitId,
                    className = args.className,
                    classDate = args.classDate,
                    classTime = args.classTime
                )
                // Must run before the initial graph is picked below, because it may switch
                // graphFilterState to BPM and the pick uses that filter.
                val isGraphDataComplete = isDataComplete()
                val screenState = MetricsScreenState(
                    chartData, isComplete = isGraphDataComplete
                )
                // A filter with no entry in the map gets an empty GraphDataState instead of null.
                screenState.graphState.value = metricsByFilter[graphFilterState.value]
                    ?: GraphDataState()

                mutableUiState.value = UiState.SuccessState(screenState)
            } else if (result is Result.Failure) {
                // Check if the exception is an internet connection-related issue
                when (val exception = result.error) {
                    is UnknownHostException, is ConnectException, is SocketTimeoutException -> {
                        // Handle internet connection issue by showing an empty state screen
                        emptyScreenViewModel.showEmptyState()
                    }
                    else -> {
                        // Handle other errors by showing a retryable snackbar message
                        emptyScreenViewModel.showSnackbar(
                            SnackbarMessage(
                                com.weldaza.centralymca.R.string.class_detail_loading_error,
                                isRetryable = true
                            )
                        )
                    }
                }

                // Update the UI state to reflect the error
                mutableUiState.value = UiState.ErrorState(result.error as Exception)
            }
        }
    }

    /**
     * Returns true only when both the RPM and BPM entries exist and each has complete chart data
     * and values. As a side effect, an incomplete RPM entry moves the filter to BPM; for example,
     * a missing RPM entry switches to BPM and returns false even if BPM is whole.
     */
    private fun isDataComplete(): Boolean {
        val rpm = metricsByFilter[GraphFilter.RPM]
        val isWholeRpm =
            rpm != null && (rpm.chartData.isComplete() && rpm.values.hasValues())
        if (!isWholeRpm) {
            graphFilterState.value = GraphFilter.BPM
        }

        val bpm = metricsByFilter[GraphFilter.BPM]
        val isWholeBpm =
            bpm != null && (bpm.chartData.isComplete() && bpm.values.hasValues())

        return isWholeRpm && isWholeBpm
    }


    /**
     * Always updates the filter; the graph is repointed only when the current state carries data,
     * otherwise only the filter changes.
     */
    fun selectGraphFilter(graphFilter: GraphFilter) {
        graphFilterState.value = graphFilter

        val screenState = mutableUiState.value.data
        screenState?.graphState?.value =
            metricsByFilter[graphFilter] ?: GraphDataState()
    }

}
