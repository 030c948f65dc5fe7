/*
 * Each class update stores the waitlist position in a shared reference, using zero when the class
 * is not waitlisted. The reference is then passed with the mediator to a static helper that
 * publishes it.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import model.BookingMode
import model.ClassItem as ClassEntity
import java.util.concurrent.atomic.AtomicReference

/**
 * Tracks the user's position on the waitlist, or 0 when not waitlisted.
 */
internal class ClassHeaderViewModelWaitlistPositionClosure1x1(
    private val position: AtomicReference<Int?>,
    private val waitlistPositionData: MediatorLiveData<Int>
) : (ClassEntity) -> Unit {

    override fun invoke(classData: ClassEntity) = updateWaitlistPosition(classData)

    /** Update waitlist position number  */
    private fun updateWaitlistPosition(classData: ClassEntity) {
        // For example, a Waitlisted mode with position 3 stores 3. A later update with a Booked
        // mode stores 0, so the stale position is replaced instead of kept.
        position.set(
            when (val bookingMode = classData.bookingMode) {
                is BookingMode.Waitlisted -> bookingMode.position

                else -> 0
            }
        )

        // The helper reads the reference after the set, so it always sees this update's position.
        ClassHeaderViewModel.updateWaitlistPosition(waitlistPositionData, position)
    }
}
