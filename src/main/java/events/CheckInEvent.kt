package events

/** What went wrong with booking, cancelling or checking in, for the class detail to tell the member. */
sealed class CheckInEvent {
    /** Booking failed for a reason that may pass: trying again reloads the class. */
    object AddClientFailed : CheckInEvent()
    /** The server refused the booking. */
    object AddClientFailedNoRetry : CheckInEvent()
    object CancelFailed : CheckInEvent()
    /** The booking can't be cancelled in the app: the member may call the location ([phoneNumber]). */
    data class CannotCancel(val phoneNumber: String) : CheckInEvent()
    data class Error(val throwable: Throwable) : CheckInEvent()
}
