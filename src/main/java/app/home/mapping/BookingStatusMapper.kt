/*
 * Maps domain booking states to visit statuses; anything but Booked or Cancelled becomes Unknown.
 */
package app.home.mapping

import com.weldaza.fma.feature.home.presentation.VisitStatus
import domain.BookingState

fun BookingState.toBookingStatus() = when (this) {
    is BookingState.Booked ->
        VisitStatus.Booked
    is BookingState.Cancelled ->
        VisitStatus.Cancelled

    else -> VisitStatus.Unknown
}
