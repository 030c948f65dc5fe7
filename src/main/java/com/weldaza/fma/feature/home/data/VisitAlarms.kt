package com.weldaza.fma.feature.home.data

import android.content.Context
import authstate.AuthStateProvider
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.model.Visit
import com.weldaza.fma.model.views.ReviewEvent.ReviewEventType
import com.weldaza.fma.util.AlarmScheduler
import domain.EnrollmentState
import domain.ProviderInfo
import domain.VisitRecord
import domain.VisitTime
import java.util.Date

/** The alarms of the member's upcoming visits (Home's latest load): a check-in alarm before each booked one, the review reminder after it. */
class VisitAlarms(private val context: Context, private val authStateProvider: AuthStateProvider) {
    private var upcoming = emptyList<VisitRecord.EnrollmentSummary>()

    fun update(visits: List<VisitRecord.EnrollmentSummary>) {
        upcoming = visits
        AlarmScheduler.cancelAllGeofenceAlarms(context)
        visits.filter { it.enrollmentState is EnrollmentState.Booked }.forEach { visit ->
            val start = (visit.session.time as? VisitTime.Scheduled)?.dateTime ?: return@forEach
            AlarmScheduler.scheduleGeofenceAlarm(context, Visit(visit.id, visit.session.name, Date.from(start.toInstant()), false))
        }
    }

    /** After booking: the booked (not waitlisted) visit [visitId] gets its review reminder. */
    fun booked(visitId: Long) = review(visitId, AlarmScheduler::scheduleReview)

    /** After cancelling [visitId]: its review reminder and its check-in alarm go. */
    fun cancelled(visitId: Long) {
        review(visitId, AlarmScheduler::cancelReview)
        update(upcoming.filter { it.id != visitId })
    }

    private fun review(visitId: Long, set: (Context, ReviewEventType, Int, Int, String, Date, IdentityUserId?) -> Unit) {
        val visit = upcoming.firstOrNull { it.id == visitId && it.enrollmentState is EnrollmentState.Booked } ?: return
        val start = (visit.session.time as? VisitTime.Scheduled)?.dateTime ?: return
        val staffId = (visit.session.provider as? ProviderInfo.Staff)?.user?.id ?: 0L
        val end = Date.from(start.plusMinutes(visit.session.duration.toLong()).toInstant())
        set(context, ReviewEventType.CLASS, visit.id.toInt(), staffId.toInt(), visit.session.name, end, authStateProvider.identityUserId?.let { IdentityUserId(it) })
    }
}
