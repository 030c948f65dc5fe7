/*
 * Reads a client's visits and a visit's performance metrics from MetricsService. fetchAppointments
 * passes the request's fields to the visits endpoint, asks for metrics-only visits when the source
 * is METRICS, and maps each answer into a Visit; its metrics, when present, become VisitMetrics.
 * fetchMetrics forwards to the performance endpoint and returns its answer unchanged.
 */
package l4

import h4.AppointmentRequest
import h4.PerformanceRequest
import i4.MetricsResponse
import i4.Visit
import i4.VisitMetrics
import l1.SubscriberTabSource
import java.time.ZonedDateTime

/** A client's visits and their performance metrics, from the club's API. */
class MetricsRepository(private val service: MetricsService) {

    /** The client's visits at [subscriberId]'s location; with [source] METRICS only those with metrics. */
    suspend fun fetchAppointments(
        subscriberId: Long,
        request: AppointmentRequest,
        source: SubscriberTabSource.Source?,
    ): List<Visit> =
        service.visits(
            subscriberId = subscriberId,
            locationId = request.locationId,
            clientId = request.clientId,
            visitIds = request.appointmentIds,
            metricsOnly = source == SubscriberTabSource.Source.METRICS,
            startDate = request.startDate,
            endDate = request.endDate,
        ).map { visit ->
            Visit(
                hasMetrics = visit.hasMetrics,
                visitId = visit.visitId,
                metrics = visit.metrics?.let {
                    // startDateTime arrives as text and goes through ZonedDateTime.parse, so it
                    // must carry an offset; otherwise parsing throws and the whole list fails.
                    VisitMetrics(
                        visitId = it.visitId,
                        classId = it.classId,
                        className = it.className,
                        staffName = it.staffName,
                        locationName = it.locationName,
                        startDateTime = ZonedDateTime.parse(it.startDateTime),
                        programId = it.programId,
                        averageRpm = it.averageRpm,
                        averageBpm = it.averageBpm,
                    )
                },
            )
        }

    /** Visit [visitId]'s performance metrics; null when none were recorded. */
    suspend fun fetchMetrics(subscriberId: Long, visitId: Long, request: PerformanceRequest): MetricsResponse? =
        service.performance(visitId, subscriberId, request.locationId, request.clientId, request.withSeries)
}
