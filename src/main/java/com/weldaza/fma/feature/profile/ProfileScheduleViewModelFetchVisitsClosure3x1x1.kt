/*
 * Holds a view model, a subscriber and a list of previous class visits. When it is invoked as a
 * suspend function, it builds one appointment metrics query from the selected account, the
 * selected location and the visit ids, and it returns the visits produced by the view model's use
 * case.
 */
package com.weldaza.fma.feature.profile

import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.core.domain.LocationSubscriber
import i4.Visit
import j4.AppointmentMetricsQuery

internal class ProfileScheduleViewModelFetchVisitsClosure3x1x1(
    private val viewModel: ProfileScheduleViewModel,
    private val subscriber: LocationSubscriber,
    private val visits: List<PreviousClassVisit>,
) : suspend () -> List<Visit> {

    override suspend fun invoke(): List<Visit> {
        // If there is no business link, or the link has no account, link is null, and a null
        // client id is passed to SubscriberClientId.from.
        val link = viewModel.getSelectedUserBusinessLink()?.account
        val userLocation = viewModel.getSelectedLocation.invoke()
        // Remaining query flags keep their default values
        return viewModel.getAppointmentsWithMetrics.invoke(
            AppointmentMetricsQuery(
                subscriber.id,
                userLocation.id,
                SubscriberClientId.from(link?.clientId).value,
                visits.joinToString(",") { it.id.toString(10) }
            )
        )
    }
}
