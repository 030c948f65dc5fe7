/*
 * Passes an appointment's id, staff id, session name and end time, plus the signed-in member, to
 * AlarmScheduler. Both schedule and cancel pass the same values.
 */
package com.weldaza.fma.feature.book.data

import android.content.Context
import authstate.AuthStateProvider
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.util.AlarmScheduler
import datetime.toDate
import java.time.LocalDateTime

/** The reminder to review a booked appointment after it ends (AlarmScheduler), set on booking and taken back on cancelling. */
class AppointmentReviewReminder(private val context: Context, private val authStateProvider: AuthStateProvider) {

    fun schedule(appointment: VisitAppointment) = AlarmScheduler.scheduleAppointmentReview(
        context, appointment.Id.toInt(), appointment.StaffId.toInt(), appointment.SessionTypeName, appointment.end(), member(),
    )

    fun cancel(appointment: VisitAppointment) = AlarmScheduler.cancelAppointmentReview(
        context, appointment.Id.toInt(), appointment.StaffId.toInt(), appointment.SessionTypeName, appointment.end(), member(),
    )

    /**
     * EndDateTime is parsed as an ISO local date-time; any other format throws before
     * AlarmScheduler is called.
     */
    private fun VisitAppointment.end() = LocalDateTime.parse(EndDateTime).toDate()

    /**
     * Null when no identity is signed in.
     */
    private fun member() = authStateProvider.identityUserId?.let { IdentityUserId(it) }
}
