/*
 * Checks the performance metrics screen from Home and through its view model, interactor and
 * data-binding layouts. The first test goes through HomeScreen's UI to a visit's metrics and
 * switches the shown series from RPM to BPM. The second builds the view model from Koin with
 * explicit screen arguments and no fragment. The remaining tests call the interactor directly and
 * bind the layouts without any screen.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.classdetail.databinding.PerformanceMetricsBinding
import app.classdetail.databinding.PerformanceMetricsLineChartBinding
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.home.presentation.HomeScreen
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetricsDetails
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import fe.UiState
import host.ApiServer
import j4.AppointmentMetricsQuery
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The tall 400×1600dp screen gives the layout room to show the charts and labels at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class PerformanceMetricsFragmentTest {
    private val api = ApiServer.start()

    @After
    fun stop() = api.stop()

    @Test
    fun `Home's last visit opens its metrics, RPM or BPM`() {
        HomeScreen.signIn()
        val home = HomeScreen.launch()
        home.awaitText("View metrics")
        home.tap("View metrics")
        home.await { home.currentDestination == R.id.performanceMetrics }
        home.awaitText("Average 88 RPM · Max 110 RPM")
        // A complete visit shows no warning about missing readings.
        assertFalse(home.texts().any { it.contains("readings are missing") })
        val charts = home.destinationFragment as PerformanceMetricsFragment
        // Each chart holds one data set with more than one point.
        assert(charts.lineChart.chart.getLineData().dataSets.single().entryCount > 1 && charts.barChart.data.dataSets.single().entryCount > 1)
        home.tap("BPM")
        home.awaitText("Average 138 BPM · Max 162 BPM")
    }

    @Test
    fun `a visit without RPM readings opens on BPM, incomplete`() {
        HomeScreen.signIn()
        HomeScreen.launch()
        val args = PerformanceMetricsScreenArgs(30291, 303, "Aqua Fit", "", "", "", "", 303)
        // Koin builds the view model from these arguments via parametersOf.
        val viewModel = get<PerformanceMetricsViewModel>(PerformanceMetricsViewModel::class.java, null) { parametersOf(args) }
        awaitUntil { viewModel.uiState.value is UiState.SuccessState }
        // With no RPM readings, the view model opens on BPM instead.
        assertEquals(GraphFilter.BPM, viewModel.graphFilterState.value)
        assertFalse(viewModel.uiState.value.data!!.isComplete)
        // The highest BPM value charted for this visit is 134.
        assertEquals(134f, viewModel.uiState.value.data!!.graphState.value.values.max)
    }

    @Test
    fun `the visits with metrics narrow to the appointment asked for`() {
        HomeScreen.signIn()
        // Only appointmentId narrows the result; the query returns just the visit with id 30291.
        val query = AppointmentMetricsQuery(1, 101, "401", appointmentId = "30291")
        val visits = runBlocking { get<GetAppointmentsWithMetricsDetails>(GetAppointmentsWithMetricsDetails::class.java)(query) }
        assertEquals(listOf(30291L), visits.map { it.visitId })
    }

    @Test
    fun `the metrics layouts bind by their tags`() {
        val inflater = android.view.LayoutInflater.from(RuntimeEnvironment.getApplication())
        // DataBindingUtil.bind chooses the binding class from the inflated root's tag, so a wrong
        // tag yields another type or null.
        fun bind(layout: Int) = DataBindingUtil.bind<ViewDataBinding>(inflater.inflate(layout, null))
        assert(bind(R.layout.performance_metrics) is PerformanceMetricsBinding)
        assert(bind(R.layout.view_performance_metrics_line_chart) is PerformanceMetricsLineChartBinding)
    }
}
