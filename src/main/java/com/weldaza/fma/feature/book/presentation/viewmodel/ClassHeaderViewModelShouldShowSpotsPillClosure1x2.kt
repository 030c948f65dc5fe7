/*
 * Each class update derives booked and waitlisted flags from the booking mode and recomputes
 * spots-pill visibility. The capacity flag is also used but is only read here. The result replaces
 * the mediator's value on every update.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import model.BookingMode
import model.ClassItem as ClassEntity
import java.util.concurrent.atomic.AtomicReference

/**
 * Tracks the booked and waitlisted state and refreshes the spots pill visibility.
 */
internal class ClassHeaderViewModelShouldShowSpotsPillClosure1x2(
    private val isBooked: AtomicReference<Boolean?>,
    private val isWaitlisted: AtomicReference<Boolean?>,
    private val areSpotsAvailable: MediatorLiveData<Boolean>,
    private val showClassCapacity: AtomicReference<Boolean?>
) : (ClassEntity) -> Unit {

    override fun invoke(classData: ClassEntity) = updateBookingState(classData)

    /** Update booked and waitlisted flags  */
    private fun updateBookingState(classData: ClassEntity) {
        isBooked.set(classData.bookingMode is BookingMode.Booked)

        // A mode that is neither Booked nor Waitlisted stores false in both flags. This clears
        // state left by an earlier update.
        isWaitlisted.set(classData.bookingMode is BookingMode.Waitlisted)

        // Both flags are set before this call, so the pill decision never mixes an old flag with a
        // new one.
        areSpotsAvailable.value =
            ClassHeaderViewModel.computeShouldShowSpotsPill(isBooked, isWaitlisted, showClassCapacity)
    }
}
