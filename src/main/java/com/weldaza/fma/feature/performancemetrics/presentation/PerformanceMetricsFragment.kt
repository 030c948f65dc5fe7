/*
 * Shows one class visit's metrics: a summary text plus a bar chart and a line chart of the same
 * points. The view model comes from Koin with the "args" argument. Its UI state flow drives the
 * loading overlay and calls render on success. The RPM and BPM buttons change the filter and
 * redraw at once. render reads only the current state and filter values, so it can be called from
 * either path.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.classdetail.databinding.PerformanceMetricsBinding
import app.classdetail.databinding.PerformanceMetricsBindingBase
import app.classdetail.databinding.PerformanceMetricsLineChartBinding
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.weldaza.centralymca.R
import fe.UiState
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** One class visit's performance metrics: its summary and the RPM or BPM bar and line charts. */
class PerformanceMetricsFragment : Fragment() {
    /**
     * The screen's args must be in the arguments under "args"; requireArguments throws if there
     * are none.
     */
    private val viewModel: PerformanceMetricsViewModel by viewModel { parametersOf(requireArguments().getSerializable("args")) }
    private lateinit var binding: PerformanceMetricsBinding
    lateinit var lineChart: PerformanceMetricsLineChartBinding
    lateinit var barChart: BarChart

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is set up before anything else below uses it, and its lifecycle owner is the
        // view lifecycle so data binding stops with the view.
        binding = PerformanceMetricsBindingBase.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        // Inflated without a parent and then added by hand into the line chart container.
        lineChart = PerformanceMetricsLineChartBinding.inflate(inflater)
        binding.lineChartLayout.addView(lineChart.root)
        barChart = BarChart(requireContext())
        // The bar chart is built in code and added at full width, with a height of 400 pixels.
        binding.barChartLayout.addView(barChart, ViewGroup.LayoutParams.MATCH_PARENT, 400)
        // Each button sets the filter, then redraws immediately rather than waiting for a new UI
        // state.
        binding.metricsToolbar.rpmButton.setOnClickListener { select(GraphFilter.RPM) }
        binding.metricsToolbar.bpmButton.setOnClickListener { select(GraphFilter.BPM) }
        viewModel.emptyScreenViewModel.isShown.observe(viewLifecycleOwner) { binding.emptyScreenLayout.root.isVisible = it }
        // The collection runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                binding.loadingOverlay.root.isVisible = state is UiState.LoadingState
                if (state is UiState.SuccessState) render()
            }
        }
        return binding.root
    }

    private fun select(filter: GraphFilter) {
        viewModel.selectGraphFilter(filter)
        render()
    }

    private fun render() {
        // Returns without drawing while there is no data, for example before the first success.
        val screen = viewModel.uiState.value.data ?: return
        val values = screen.graphState.value.values
        val visit = screen.chartData
        // The unit shown is the filter's enum name, such as RPM or BPM.
        val unit = viewModel.graphFilterState.value.name
        // durationMinutes falls back to 0. When the visit is not complete, the incomplete note is
        // appended on a new line.
        binding.summaryLayout.findViewById<TextView>(R.id.metricsSummary).text = getString(
            R.string.metrics_summary, visit.className, visit.classDate, visit.classTime, visit.durationMinutes ?: 0,
            values.average, unit, values.max,
        ) + if (screen.isComplete) "" else "\n" + getString(R.string.metrics_incomplete)
        // Each point is an (x, y) pair; x is converted to Float for the chart entries.
        val points = screen.graphState.value.chartData.points
        // Both charts are built from the same points and labelled with the same unit.
        barChart.data = BarData(BarDataSet(points.map { BarEntry(it.first.toFloat(), it.second) }, unit))
        lineChart.chart.data = LineData(LineDataSet(points.map { Entry(it.first.toFloat(), it.second) }, unit))
        lineChart.titleText.text = getString(R.string.metrics_line_title, unit)
        lineChart.yAxisLabel.text = unit
    }
}
