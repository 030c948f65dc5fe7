package domain

import java.time.LocalDate

/** A member's place in a class or enrollment: booked (and whether they confirmed), waiting, or enrolled. */
sealed class EnrollmentState {
    data class Booked(val confirmed: Boolean) : EnrollmentState()
    data class Waitlisted(val position: Int?) : EnrollmentState()
    data class Enrolled(val date: LocalDate, val spot: Int?) : EnrollmentState()
}
