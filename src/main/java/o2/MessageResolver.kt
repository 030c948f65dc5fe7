package o2

import com.weldaza.centralymca.R
import com.weldaza.fma.feature.profile.domain.LoginStatus
import model.BookingMode
import model.ClassItem

/** The line the class detail shows in place of its actions, when the class can't be booked. */
object MessageResolver {
    fun resolve(item: ClassItem, loginStatus: LoginStatus): Int = when (item.bookingMode) {
        is BookingMode.Closed -> R.string.class_has_ended
        is BookingMode.Full -> R.string.class_full
        is BookingMode.Unavailable -> R.string.class_cancelled
        else -> R.string.empty_message // signed out too: Book asks to sign in first
    }
}
