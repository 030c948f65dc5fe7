/*
 * Loads a client's visits from the metrics repository. The query's location, client and
 * appointment ids form a request, a UTC date window is set on a copy of it, and the repository
 * call is tagged with the metrics source when asked.
 */
package com.weldaza.fma.feature.performancemetrics.domain.interactor

import h1.Interactor
import h4.AppointmentRequest
import i4.Visit
import j4.AppointmentMetricsQuery
import l1.SubscriberTabSource
import l4.MetricsRepository
import dateformat.DateFormats
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class GetAppointmentsWithMetricsDetails(private val repository: MetricsRepository) :
    Interactor<AppointmentMetricsQuery, List<Visit>> {
    override suspend fun invoke(param: AppointmentMetricsQuery?): List<Visit> {
        // A null query fails with IllegalArgumentException before the repository is reached.
        param ?: throw IllegalArgumentException("Missing GetAppointmentsWithMetricsParam")

        val request = AppointmentRequest(param.locationId, param.clientId, param.appointmentId ?: "")
        val now = ZonedDateTime.now().withZoneSameInstant(ZoneOffset.UTC)

        // The start is 29 days before now, so counting today the window covers 30 calendar days,
        // and both ends come from the same UTC instant.
        val startDate = now.minusDays(29).format(DateTimeFormatter.ISO_DATE)
        val endDate = now.format(DateFormats.dateTimeFormatter())

        // The METRICS source is passed only for withMetrics queries; otherwise null is passed.
        return repository.fetchAppointments(
            param.subscriberId,
            request.copy(
                startDate = startDate,
                endDate = endDate,
                includeAll = param.includeAll
            ),
            if (param.withMetrics) SubscriberTabSource.Source.METRICS else null
        )
    }
}
