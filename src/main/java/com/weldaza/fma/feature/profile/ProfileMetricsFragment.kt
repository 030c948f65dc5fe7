/*
 * Renders two lists and a chart from three view models. Metrics for the selected user are fetched
 * whenever the shared user view model emits a non-null user, grouped by the chosen day or week
 * filter. They are rebuilt as label and class rows on each emission, and errors show the
 * empty-screen message and a retry button. Separately, the classes view model's list is shown
 * under a last-30-days header and plotted as one bar per class.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.GroupedBarData
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsClassesViewModel
import com.weldaza.fma.feature.profile.presentation.metrics.MetricsFilter
import fe.UiState
import kotlinx.coroutines.launch
import n4.MetricsChartData
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The member's metrics overview: their classes with metrics by day or week, and the last 30 days' classes, charted. */
class ProfileMetricsFragment : Fragment(R.layout.profile_metrics) {
    private val viewModel by lazy {
        ProfileMetricsFragmentSpecialInlinedViewModelDefaultClosure2(this, null, ProfileMetricsFragmentSpecialInlinedViewModelDefaultClosure(this), null)() as ProfileMetricsViewModel
    }
    private val userViewModel by lazy {
        ProfileMetricsFragmentSpecialInlinedSharedViewModelDefaultClosure2(this, null, ProfileMetricsFragmentSpecialInlinedSharedViewModelDefaultClosure(this), null)() as UserViewModel
    }
    private val classesViewModel: PerformanceMetricsClassesViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val message = view.findViewById<TextView>(R.id.metricsMessage)
        val retry = view.findViewById<View>(R.id.metricsRetry)
        val groups = view.findViewById<LinearLayout>(R.id.metricsGroups)
        val classes = view.findViewById<LinearLayout>(R.id.metricsClasses)
        val chart = view.findViewById<BarChart>(R.id.metricsClassesChart)
        // Adds a plain TextView row. Callers clear the layout first, so rows never pile up across
        // emissions.
        fun LinearLayout.row(text: String) = addView(TextView(context).also { it.text = text })
        // Averages are rounded to whole numbers and a missing one shows as "-"; for example, an
        // RPM of 87.6 reads "88".
        fun row(visit: MetricsChartData, `when`: String) = getString(R.string.metrics_class_row, visit.className, `when`,
            visit.averageRpm?.let { "%.0f".format(it) } ?: "-", visit.averageBpm?.let { "%.0f".format(it) } ?: "-")
        view.findViewById<View>(R.id.metricsDaily).setOnClickListener { viewModel.selectFilter(MetricsFilter.Daily) }
        view.findViewById<View>(R.id.metricsWeekly).setOnClickListener { viewModel.selectFilter(MetricsFilter.Weekly) }
        // Forces a fetch, passing whatever user is selected, which may be null.
        retry.setOnClickListener { viewModel.fetchMetrics(true, userViewModel.selectedUser.value) }
        // Null users are skipped, so no fetch runs from here until a user is selected.
        userViewModel.selectedUser.observe(viewLifecycleOwner) { if (it != null) viewModel.fetchMetrics(false, it) }
        userViewModel.reloadUser()
        viewModel.emptyScreenViewModel.message.observe(viewLifecycleOwner) { message.setText(it) }
        // Both collectors run in the view's lifecycle scope and stop when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pages.collect { state ->
                message.isVisible = state is UiState.ErrorState
                retry.isVisible = state is UiState.ErrorState
                groups.removeAllViews()
                state.data?.groups?.forEach { group ->
                    groups.row(group.label)
                    group.classes.forEach { groups.row(row(it, it.classTime)) }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            classesViewModel.state.collect { state ->
                classes.removeAllViews()
                // The header is added only when data is present, so an empty list shows the header
                // with no rows beneath it.
                state.data?.let { list -> classes.row(getString(R.string.metrics_last_30_days)); list.forEach { classes.row(row(it, it.classDate)) } }
                chart.isVisible = state.data != null
                // Each bar's x is the class's index and its y is the average RPM, with 0 for none:
                // RPMs 80, null and 95 give bars at (0, 80), (1, 0) and (2, 95).
                state.data?.let { list ->
                    chart.data = GroupedBarData(BarDataSet(list.mapIndexed { i, c -> BarEntry(i.toFloat(), c.averageRpm ?: 0f) }, "RPM"))
                        .apply { groupBars(0f, 0.2f, 0f) }
                }
            }
        }
    }
}
