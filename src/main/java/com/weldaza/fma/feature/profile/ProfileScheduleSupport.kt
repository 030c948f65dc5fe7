/*
 * Extensions that derive location ids, visit timing and visit links, and the navigation directions
 * the profile schedule uses. Each direction packs its arguments into a Bundle under the nav
 * graph's argument names.
 */
package com.weldaza.fma.feature.profile

import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import domain.Location
import domain.VisitItem
import domain.VisitTime
import java.time.ZonedDateTime

val Location.contextId: Long get() = siteId.toLong()
val Location.phoneNumber: String get() = phone

/**
 * Only a Scheduled time has a start, so for any other time both checks below return false. With a
 * 10:00 start and 45 minutes, the livestream opens after 9:45 and is on demand after 10:45.
 */
private fun VisitItem.start(): ZonedDateTime? = (time as? VisitTime.Scheduled)?.dateTime

/** The livestream has ended. */
fun VisitItem.isAvailableOnDemand(): Boolean =
    start()?.plusMinutes(durationMinutes.toLong())?.isBefore(ZonedDateTime.now()) ?: false

/** The livestream is open (from 15 minutes before the start). */
fun VisitItem.isLivestreamEligible(): Boolean =
    start()?.minusMinutes(15)?.isBefore(ZonedDateTime.now()) ?: false

fun VisitItem.visitUri(): Uri = Uri.parse("centralymca://appointments/$id")

/** Where the profile schedule navigates (res/xml/nav_graph.xml). */
object ProfileScheduleFragmentDirections {
    private class Directions(override val actionId: Int, override val arguments: Bundle) : NavDirections

    // The Bundle keys must match the destination's argument names: appointmentId goes under
    // appointmentVisitId and locationId under siteId.
    fun actionGlobalAppointmentDetailFragment(appointmentId: Long, locationId: Long, breadcrumb: String): NavDirections =
        Directions(
            R.id.action_global_appointmentDetailFragment,
            bundleOf("appointmentVisitId" to appointmentId, "siteId" to locationId, "region" to breadcrumb),
        )

    fun navigateToTrainerMetrics(args: PerformanceMetricsScreenArgs?): NavDirections =
        Directions(R.id.action_profileSchedule_to_metrics, bundleOf("args" to args))
}
