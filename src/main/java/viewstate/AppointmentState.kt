package viewstate

import com.mindbodyonline.domain.VisitCancelStatus
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ScheduleItem

/** The appointment detail screen's subject: a slot to book, or the member's booked appointment. */
sealed class AppointmentState {
    abstract val scheduleItem: ScheduleItem

    data class Bookable(override val scheduleItem: ScheduleItem) : AppointmentState()

    data class Existing(
        override val scheduleItem: ScheduleItem,
        val appointment: Appointment,
        val cancelStatus: VisitCancelStatus,
    ) : AppointmentState()
}
