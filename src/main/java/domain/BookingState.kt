package domain

/** The state of an appointment booking. */
sealed class BookingState {
    object Booked : BookingState()
    object Cancelled : BookingState()
}
