/*
 * Callback that takes a class item, stores its booked and checked-in state in two shared
 * references, then publishes a combined flag computed from them.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import model.BookingMode
import model.ClassItem as ClassEntity
import java.util.concurrent.atomic.AtomicReference

/**
 * Tracks the booked and checked-in state of the class.
 */
internal class ClassHeaderViewModelShouldShowBookedStatusClosure1x1(
    private val isBooked: AtomicReference<Boolean?>,
    private val isCheckedIn: AtomicReference<Boolean?>,
    private val isBookedOrCheckedIn: MediatorLiveData<Boolean>
) : (ClassEntity) -> Unit {

    override fun invoke(classData: ClassEntity) = updateBookedStatus(classData)

    /** Update booked and checked-in status flags  */
    private fun updateBookedStatus(classData: ClassEntity) {
        val bookingMode = classData.bookingMode
        val booked = bookingMode is BookingMode.Booked

        isBooked.set(booked)
        // Non-booked modes store false, so no stale checked-in value lingers.
        isCheckedIn.set((bookingMode as? BookingMode.Booked)?.isCheckedIn ?: false)

        // Both references must be set first because this computation reads them; setting value
        // must happen on the main thread.
        isBookedOrCheckedIn.value =
            ClassHeaderViewModel.computeShouldShowBookedStatus(isCheckedIn, isBooked)
    }
}
