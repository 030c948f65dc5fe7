package com.weldaza.fma.feature.profile

import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.core.domain.LocationSubscriber
import i4.Visit as AppointmentWithMetrics
import j4.AppointmentMetricsQuery

internal class ProfileScheduleViewModelFetchVisitsClosure3x1x1(
    private val viewModel: ProfileScheduleViewModel,
    private val key: LocationSubscriber,
    private val value: List<PreviousClassVisit>,
) : suspend () -> List<AppointmentWithMetrics> {

    override suspend fun invoke(): List<AppointmentWithMetrics> {
        val link = viewModel.getSelectedUserBusinessLink()?.account
        val userLocation = viewModel.getSelectedLocation.invoke()
        // Remaining query flags keep their default values
        return viewModel.getAppointmentsWithMetrics.invoke(
            AppointmentMetricsQuery(
                key.id,
                userLocation.id,
                SubscriberClientId.from(link?.clientId).value,
                value.joinToString(",") { it.id.toString(10) }
            )
        )
    }
}
