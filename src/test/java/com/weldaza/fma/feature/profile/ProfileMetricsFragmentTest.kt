/*
 * Checks the performance metrics screen on a tall 400 by 1600 dp configuration against a local API
 * server. Each test signs in through HomeScreen and navigates straight to the metrics destination
 * by id. The tests cover the listed classes, the chart and the weekly toggle, the empty state when
 * another member is selected, and the error state. For the error state, a server outage flag is
 * set and then cleared before Retry.
 */
package com.weldaza.fma.feature.profile

import androidx.navigation.findNavController
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.familyaccounts.data.SelectedUserStore
import com.weldaza.fma.feature.home.presentation.HomeScreen
import host.ApiServer
import host.metrics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class ProfileMetricsFragmentTest {
    private val api = ApiServer.start()

    @After
    fun stop() = api.stop()

    private fun open(): HomeScreen {
        HomeScreen.signIn()
        val screen = HomeScreen.launch()
        // Skips the menus and jumps straight to the metrics destination on the activity's
        // navigation controller.
        screen.activity.findNavController(R.id.nav_host_fragment).navigate(R.id.profileMetrics)
        return screen
    }

    @Test
    fun `the overview lists the classes with metrics by day or week, and the last 30 days`() {
        val screen = open()
        screen.awaitText("Last 30 days")
        screen.awaitText("Spin Express · 12:15")
        // the visit 40 days ago is outside the range: each recent class shows once per section
        assertEquals(2, screen.texts().count { it.startsWith("Spin Express") })
        // The Aqua Fit row ending in the given RPM and BPM pair must also appear twice, once in
        // each section.
        assertEquals(2, screen.texts().count { it.startsWith("Aqua Fit") && it.endsWith("0 RPM · 118 BPM") })
        val chart = screen.destinationFragment.requireView().findViewById<com.github.mikephil.charting.charts.BarChart>(R.id.metricsClassesChart)
        // The class chart must have a single data set with exactly two entries.
        assertEquals(2, chart.data.dataSets.single().entryCount)

        screen.tap("Weekly")
        screen.awaitText("Week of")
    }

    @Test
    fun `a member without metrics sees the empty state`() {
        HomeScreen.signIn()
        // Selecting member u-402 before the screen opens makes it load that member's data, which
        // has no metrics.
        get<SelectedUserStore>(SelectedUserStore::class.java).select("u-402")
        val screen = open()
        screen.awaitText("No metrics yet")
    }

    @Test
    fun `a failed metrics request shows the error, retry reloads`() {
        // While the outage flag is set the server fails metrics requests; clearing it before
        // tapping Retry lets the reload succeed.
        api.metrics.outage = true
        val screen = open()
        screen.awaitText("Something went wrong")
        api.metrics.outage = false
        screen.tap("Retry")
        screen.awaitText("Spin Express · 12:15")
    }
}
