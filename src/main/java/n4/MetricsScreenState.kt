package n4

import androidx.compose.runtime.mutableStateOf

/** The performance metrics screen: the visit's summary and the graph of the selected metric. */
class MetricsScreenState(val chartData: MetricsChartData, val isComplete: Boolean) {
    val graphState = mutableStateOf(GraphDataState())
}

/** A class visit with metrics: what it was and the metrics' averages. */
data class MetricsChartData(
    val visitId: Long,
    val className: String,
    val classDate: String,
    val classTime: String,
    val averageRpm: Float?,
    val averageBpm: Float?,
    val durationMinutes: Int? = null,
)

/** One metric of a visit: its line over the class and its summary. */
data class GraphDataState(val chartData: LineSeries = LineSeries(), val values: GraphValues = GraphValues())

/** A metric's readings as (minute, value); complete when each of the [expected] samples has one. */
data class LineSeries(val points: List<Pair<Int, Float>> = emptyList(), val expected: Int = 0) {
    fun isComplete() = expected > 0 && points.size == expected
}

data class GraphValues(val average: Float = 0f, val max: Float = 0f) {
    fun hasValues() = max > 0f
}
