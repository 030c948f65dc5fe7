/*
 * Turns each booking availability update into one mobile-booking flag, chosen by the stored
 * enrollment flag, then republishes the label.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import j2.BookingAvailability
import java.util.concurrent.atomic.AtomicReference

internal class ClassDetailViewModelMessageClosure1x2(
    private val isMobileBookingEnabled: AtomicReference<Boolean?>,
    private val isEnrollment: AtomicReference<Boolean?>,
    private val data: MediatorLiveData<Int>,
    private val messageStringRes: AtomicReference<Int?>
) : (BookingAvailability) -> Unit {
    override fun invoke(value: BookingAvailability) {
        // A null or false enrollment counts as not enrolling. For example, a null enrollment with
        // canBookAsClient true gives true, whatever canEnroll returns.
        isMobileBookingEnabled.set(
            isEnrollment.get() == true && value.canEnroll() || isEnrollment.get() != true && value.canBookAsClient()
        )
        data.value = resolveBookingLabel(isMobileBookingEnabled, messageStringRes)
    }
}
