/*
 * Turns an appointment metrics query into an appointment request and returns the visits the
 * repository fetches for that subscriber under the METRICS tab source.
 */
package com.weldaza.fma.feature.performancemetrics.domain.interactor

import h1.Interactor
import h4.AppointmentRequest
import i4.Visit
import j4.AppointmentMetricsQuery
import l1.SubscriberTabSource
import l4.MetricsRepository

class GetAppointmentsWithMetrics(private val repository: MetricsRepository) : Interactor<AppointmentMetricsQuery, List<Visit>> {
    override suspend fun invoke(param: AppointmentMetricsQuery?): List<Visit> {
        param ?: throw IllegalArgumentException("Missing GetAppointmentsWithMetricsParam")

        // A null appointmentId is passed on as an empty string, so the request always receives a
        // non-null id.
        val request = AppointmentRequest(param.locationId, param.clientId, param.appointmentId ?: "")

        return repository.fetchAppointments(param.subscriberId, request, SubscriberTabSource.Source.METRICS)
    }
}
