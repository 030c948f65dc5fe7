package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.weldaza.centralymca.R
import model.BookingMode
import model.ClassItem
import java.util.concurrent.atomic.AtomicReference

/** The class detail's message: the class's own, unless the gym doesn't take bookings in the app. */
internal fun resolveBookingLabel(isMobileBookingEnabled: AtomicReference<Boolean?>, messageStringRes: AtomicReference<Int?>): Int =
    if (isMobileBookingEnabled.get() == false) R.string.booking_not_available_online else messageStringRes.get() ?: R.string.empty_message

/** The primary action's label for the class as it stands (book, waitlist, cancel, check in...). */
internal fun refreshPrimaryActionText(
    data: MediatorLiveData<Int>,
    itemRef: AtomicReference<ClassItem?>,
    model: ClassDetailViewModel,
    pickASpot: AtomicReference<Boolean?>,
    allowedToCheckIn: AtomicReference<Boolean?>,
) {
    val item = itemRef.get() ?: return
    data.value = when (val mode = item.bookingMode) {
        is BookingMode.Booked -> when {
            allowedToCheckIn.get() == true -> R.string.action_check_in
            item.isLivestream -> R.string.action_join_live_stream
            mode.isLateCancel -> R.string.late_cancel_booking
            else -> R.string.cancel_booking
        }
        is BookingMode.Waitlisted -> R.string.leave_waitlist
        is BookingMode.Waitlistable -> R.string.action_waitlist_class
        is BookingMode.PaymentRequired -> R.string.buy
        else -> if (pickASpot.get() == true && model.hasSelectedSubscriber()) R.string.action_pick_a_spot else R.string.action_book
    }
}

/** Whether the member can book the class or join its waitlist. */
internal object IsBookableOrWaitlistable : (ClassItem) -> Boolean {
    override fun invoke(item: ClassItem): Boolean =
        item.bookingMode is BookingMode.Bookable || item.bookingMode is BookingMode.Waitlistable
}
