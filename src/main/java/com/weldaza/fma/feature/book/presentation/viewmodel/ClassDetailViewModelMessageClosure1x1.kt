/*
 * Records the latest enrollment flag in a shared reference, then recomputes the label from the
 * stored mobile-booking flag and message and publishes it.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import java.util.concurrent.atomic.AtomicReference

internal class ClassDetailViewModelMessageClosure1x1(
    private val isEnrollment: AtomicReference<Boolean?>,
    private val data: MediatorLiveData<Int>,
    private val isMobileBookingEnabled: AtomicReference<Boolean?>,
    private val messageStringRes: AtomicReference<Int?>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // The availability callback reads this flag to choose between its enroll and
        // client-booking checks.
        isEnrollment.set(value)
        data.value = resolveBookingLabel(isMobileBookingEnabled, messageStringRes)
    }
}
