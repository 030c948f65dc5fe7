package domain

import com.mindbodyonline.domain.ProgramType
import com.mindbodyonline.pickaspot.domain.SpotReservation

/** A member's visit as the club records it: a past appointment or class, or an upcoming booking. */
sealed class VisitRecord {
    data class Appointment(val id: Long, val appointment: Session, val review: VisitReview?) : VisitRecord()
    data class ClassVisit(val id: Long, val session: Session, val review: VisitReview?) : VisitRecord()
    data class AppointmentSummary(
        val id: Long,
        val appointment: Session,
        val bookingState: BookingState,
        val cancellationPolicy: CancellationPolicy,
    ) : VisitRecord()
    data class EnrollmentSummary(
        val id: Long,
        val session: Session,
        val enrollmentState: EnrollmentState,
        val cancellationPolicy: CancellationPolicy,
    ) : VisitRecord()

    /** The appointment or class session a visit is for. */
    data class Session(
        val itemId: Long,
        val scheduleId: Long,
        val name: String,
        val time: VisitTime,
        val location: Location,
        val provider: ProviderInfo,
        val duration: Int,
        val programType: ProgramType,
        val classType: ClassType,
        val spotReservation: SpotReservation?,
    )

    /** The member's review of a visit. */
    data class VisitReview(val id: Long, val rating: Int, val text: String)
}
