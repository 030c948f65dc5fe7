package entities

import com.mindbodyonline.pickaspot.domain.SpotReservation

/** What a visit is: an appointment (standard) or a booking in a class, with its status. */
sealed class VisitKind {
    object Standard : VisitKind()
    data class Booked(val booking: Booking) : VisitKind()
}

data class Booking(val status: BookingStatus, val reservation: SpotReservation?)

sealed class BookingStatus {
    object Confirmed : BookingStatus()
    object Booked : BookingStatus()
    object Waitlisted : BookingStatus()
}
