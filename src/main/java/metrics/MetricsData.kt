package metrics

import n4.MetricsChartData

/** The member's classes with metrics in groups (a day's or a week's), newest first. */
data class MetricsData(val groups: List<MetricsGroup> = emptyList())

data class MetricsGroup(val label: String, val classes: List<MetricsChartData>)
