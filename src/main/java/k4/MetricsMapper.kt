/*
 * Turns metrics answers into what the performance screen draws. toFilterMap builds one graph per
 * metric through graph, which pairs minutes with readings. toChartData and the list extension
 * build chart rows; the extension keeps only recent visits.
 */
package k4

import app.home.mapping.formatDate
import app.home.mapping.formatTime
import com.weldaza.fma.feature.performancemetrics.presentation.GraphFilter
import i4.MetricsResponse
import i4.Visit
import i4.VisitMetrics
import n4.GraphDataState
import n4.GraphValues
import n4.LineSeries
import n4.MetricsChartData
import java.time.ZonedDateTime

/** Maps a visit's metrics from the API to what the performance metrics screen shows. */
object MetricsMapper {
    fun toFilterMap(response: MetricsResponse): Map<GraphFilter, GraphDataState> = response.payload.let { payload ->
        mapOf(
            GraphFilter.RPM to graph(payload, payload.rpm) { it.rpm },
            GraphFilter.BPM to graph(payload, payload.bpm) { it.bpm },
        )
    }

    /**
     * Points pair each sample's minute with its reading and skip null readings, while the series
     * length stays the full sample count; for example, three samples with one null BPM give two
     * BPM points and a length of 3.
     */
    private fun graph(payload: MetricsResponse.Payload, summary: MetricsResponse.Summary, value: (MetricsResponse.Sample) -> Float?) =
        GraphDataState(
            LineSeries(payload.samples.mapNotNull { sample -> value(sample)?.let { sample.minute to it } }, payload.samples.size),
            GraphValues(summary.average, summary.max),
        )

    fun toChartData(response: MetricsResponse.Payload, visitId: Long, className: String, classDate: String, classTime: String) =
        MetricsChartData(visitId, className, classDate, classTime, response.rpm.average, response.bpm.average, response.durationMinutes)
}

/**
 * A chart row for a visit, with its date and time formatted by the shared home formatters.
 */
fun VisitMetrics.toChartData() = MetricsChartData(
    visitId, className, startDateTime.formatDate(), startDateTime.formatTime(), averageRpm, averageBpm,
)

/** The visits with metrics of the last [rangeDays] days, oldest first, for the classes chart. */
fun List<Visit>.prepareMetricChartsData(rangeDays: Int): List<MetricsChartData> {
    // A visit is kept only if its metrics started strictly after now minus rangeDays; visits
    // without metrics are dropped before this check.
    val from = ZonedDateTime.now().minusDays(rangeDays.toLong())
    return mapNotNull { it.metrics }.filter { it.startDateTime.isAfter(from) }.sortedBy { it.startDateTime }.map { it.toChartData() }
}
