/*
 * Models the booking state of a class as a closed set of cases, each carrying the remaining spot
 * count.
 */
package model

/** What the member can do with a class; [count] is the spots left. */
sealed class BookingMode {
    abstract val count: Int

    data class Bookable(override val count: Int) : BookingMode()
    /**
     * Booked and Waitlisted keep the visit id; check-in defaults to false.
     */
    data class Booked(override val count: Int, val visitId: Long, val isLateCancel: Boolean, val isCheckedIn: Boolean = false) : BookingMode()
    data class Waitlistable(override val count: Int) : BookingMode()
    data class Waitlisted(override val count: Int, val visitId: Long, val position: Int) : BookingMode()
    data class Full(override val count: Int) : BookingMode()
    data class Unavailable(override val count: Int) : BookingMode()
    data class Cancellable(override val count: Int) : BookingMode()
    data class PaymentRequired(override val count: Int) : BookingMode()
    data class Closed(override val count: Int) : BookingMode()
    /**
     * Carries the id of the reserved spot alongside the count.
     */
    data class SpotBooking(override val count: Int, val spotId: Long) : BookingMode()
}
