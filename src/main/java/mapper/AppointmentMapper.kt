/*
 * Extension functions that turn a VisitAppointment into the app's ScheduleItem, Appointment or
 * VisitCancelStatus, parsing the start time as a local date-time where it is needed.
 */
package mapper

import com.mindbodyonline.domain.VisitCancelStatus
import com.weldaza.fma.feature.book.data.VisitAppointment
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.model.Staff
import java.time.Duration
import java.time.LocalDateTime

/** The booked appointment's slot: its session type, its [staff] (when known), location and times. */
fun VisitAppointment.toScheduleItem(staff: Staff?): ScheduleItem {
    val start = LocalDateTime.parse(StartDateTime)
    val end = LocalDateTime.parse(EndDateTime)
    // The session length is the whole minutes between start and end; for example, 10:00 to 10:45
    // gives 45.
    return ScheduleItem(
        sessionType = SessionType(SessionTypeId, SessionTypeName, Duration.between(start, end).toMinutes().toInt()),
        staff = staff,
        location = Location(LocationId, SiteId, LocationName),
        localStartDateTime = start,
        localEndDateTime = end,
    )
}

/**
 * The appointment takes its id from Id and keeps the notes as given.
 */
fun VisitAppointment.toAppointment(staff: Staff?): Appointment = Appointment(
    sessionTypeId = SessionTypeId,
    sessionTypeName = SessionTypeName,
    startDateTime = LocalDateTime.parse(StartDateTime),
    appointmentID = Id,
    staff = staff,
    location = Location(LocationId, SiteId, LocationName),
    notes = Notes,
)

/**
 * CancelStatus must match a VisitCancelStatus constant name exactly, or valueOf throws
 * IllegalArgumentException.
 */
fun VisitAppointment.toVisitCancelStatus(): VisitCancelStatus = VisitCancelStatus.valueOf(CancelStatus)
