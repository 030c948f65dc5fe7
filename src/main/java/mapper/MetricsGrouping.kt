/*
 * Builds the metrics screen's data once for each MetricsFilter. Visits without metrics are
 * dropped, and the rest are sorted newest first and grouped under a day or week label. Because
 * groupBy keeps first-seen order, the groups also stay newest first.
 */
package mapper

import com.weldaza.fma.feature.profile.presentation.metrics.MetricsFilter
import i4.Visit
import k4.toChartData
import metrics.MetricsData
import metrics.MetricsGroup
import java.time.DayOfWeek
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters

private val dayLabel = DateTimeFormatter.ofPattern("EEE, MMM d")
private val weekLabel = DateTimeFormatter.ofPattern("'Week of' MMM d")

/** The visits with metrics grouped by day and by week, newest first. */
fun List<Visit>.groupByFilter(): Map<MetricsFilter, MetricsData> {
    val visits = mapNotNull { it.metrics }.sortedByDescending { it.startDateTime }
    return MetricsFilter.values().associateWith { filter ->
        MetricsData(
            visits.groupBy {
                when (filter) {
                    MetricsFilter.Daily -> dayLabel.format(it.startDateTime)
                    // Keyed on the Monday on or before the visit, so a whole Monday-to-Sunday week
                    // shares one label.
                    MetricsFilter.Weekly -> weekLabel.format(it.startDateTime.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)))
                }
            }.map { (label, group) -> MetricsGroup(label, group.map { it.toChartData() }) }
        )
    }
}
