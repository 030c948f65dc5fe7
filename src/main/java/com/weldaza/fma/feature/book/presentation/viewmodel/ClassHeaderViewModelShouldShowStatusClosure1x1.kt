/*
 * Each class update marks the class as having a status when its booking mode is Waitlisted or
 * Booked. It then publishes the show-status flag that a static helper computes from that
 * reference.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import model.BookingMode
import model.ClassItem as ClassEntity
import java.util.concurrent.atomic.AtomicReference

/**
 * Tracks whether the class has a booking status worth showing.
 */
internal class ClassHeaderViewModelShouldShowStatusClosure1x1(
    private val hasStatus: AtomicReference<Boolean?>,
    private val statusData: MediatorLiveData<Boolean>
) : (ClassEntity) -> Unit {

    override fun invoke(classData: ClassEntity) = updateHasStatus(classData)

    /** Update has status flag  */
    private fun updateHasStatus(classData: ClassEntity) {
        // Every other booking mode stores false, so a class that stops being booked or waitlisted
        // hides its status on the next update.
        hasStatus.set(
            classData.bookingMode is BookingMode.Waitlisted ||
                classData.bookingMode is BookingMode.Booked
        )

        statusData.value = ClassHeaderViewModel.computeShouldShowStatus(hasStatus)
    }
}
