package com.weldaza.fma.feature.profile

import com.weldaza.fma.core.domain.SubscriberClientId
import h1.LocationSubscriber
import i3.BusinessLinkRequest
import i4.AppointmentWithMetrics
import j4.AppointmentMetricsQuery

internal class ProfileScheduleViewModelFetchVisitsClosure3x1x1(
    private val viewModel: ProfileScheduleViewModel,
    private val key: LocationSubscriber,
    private val value: List<ProfileHeaderState>,
) : suspend () -> List<AppointmentWithMetrics> {

    override suspend fun invoke(): List<AppointmentWithMetrics> {
        val link = viewModel.selectedUserBusinessLink(
            BusinessLinkRequest(subscriber = key)
        )?.businessLink
        val userLocation = viewModel.selectedLocation.invoke()
        // Remaining query flags keep their default values
        return viewModel.appointmentsWithMetrics.invoke(
            AppointmentMetricsQuery(
                key.id,
                userLocation.id,
                SubscriberClientId(link?.clientId).value,
                value.joinToString(",") { it.id.toString(10) }
            )
        )
    }
}
