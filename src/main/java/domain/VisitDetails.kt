package domain

/** What a visit books: an appointment or a class. */
sealed class VisitDetails {
    data class Appointment(val appointment: AppointmentItem) : VisitDetails()
    data class ClassDetails(val classItem: ClassItem) : VisitDetails()
}
