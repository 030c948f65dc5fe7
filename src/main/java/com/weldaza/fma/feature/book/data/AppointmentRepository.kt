/*
 * Translates the booking feature's request objects into service calls and maps the responses back.
 * Ids become Long, dates are sent as local date-time strings, and returned times are parsed into
 * LocalDateTime.
 */
package com.weldaza.fma.feature.book.data

import booking.BookRequest
import cancellation.CancelRequest
import com.weldaza.fma.model.Staff
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import session.SessionLengthRequest
import session.SessionTimesRequest
import staff.StaffRequest

/** Appointments through the club's API ([service]); dates go as local date-times of the device's zone. */
class AppointmentRepository(private val service: AppointmentService) {

    /**
     * Each returned dateTime must be an ISO local date-time string, or parsing throws.
     */
    suspend fun getSessionTimes(request: SessionTimesRequest): List<LocalDateTime> =
        service.getSessionTimes(request.sessionType, request.staffId, request.startDate.local(), request.endDate.local())
            .map { LocalDateTime.parse(it.dateTime) }

    suspend fun getSessionLength(request: SessionLengthRequest): Int =
        service.getSessionLength(request.sessionTypeId, request.staffId).minutes

    /**
     * The Int ids are widened to Long, and the start and end times are sent in the same local
     * format as the session-time queries.
     */
    suspend fun book(request: BookRequest): BookAnswer = service.book(
        BookBody(
            request.sessionTypeId.toLong(), request.staffId.toLong(), request.locationId.toLong(),
            request.startDateTime.local(), request.endDateTime.local(), request.notes,
        )
    )

    suspend fun getAppointment(visitId: Long): VisitAppointment = service.getAppointment(visitId)

    suspend fun cancel(request: CancelRequest) = service.cancel(request.appointmentId, request.siteId)

    /**
     * The display name is first and last name joined by a space; a null bio becomes an empty
     * string.
     */
    suspend fun getStaff(request: StaffRequest): Staff =
        service.getStaff(request.id, request.siteId).let { Staff(it.id, "${it.firstName} ${it.lastName}", it.bio.orEmpty()) }

    /**
     * Drops fractional seconds, so 14:30:15.250 is sent as 14:30:15. LocalDateTime.toString omits
     * zero seconds, so 14:30:00 is sent as 14:30.
     */
    private fun Date.local(): String =
        LocalDateTime.ofInstant(toInstant(), ZoneId.systemDefault()).withNano(0).toString()
}
