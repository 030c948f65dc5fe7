/*
 * Each class update records whether the class is in the Booked mode, then recomputes
 * add-to-calendar visibility from five shared flags. Only the booked flag is written here. The
 * enrollment, booking and enabled flags are read as they stand, so they keep whatever values were
 * last set elsewhere. The result goes to the mediator's value.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import model.BookingMode
import model.ClassItem as ClassEntity
import java.util.concurrent.atomic.AtomicReference

/**
 * Tracks whether the class is booked and refreshes the add-to-calendar visibility.
 */
internal class ClassHeaderViewModelShouldShowAddToCalendarClosure1x1(
    private val classBooked: AtomicReference<Boolean?>,
    private val showAddToCalendarData: MediatorLiveData<Boolean>,
    private val isEnrollment: AtomicReference<Boolean?>,
    private val classBooking: AtomicReference<Boolean?>,
    private val enrollmentBooking: AtomicReference<Boolean?>,
    private val addCalendarEnabled: AtomicReference<Boolean?>
) : (ClassEntity?) -> Unit {

    override fun invoke(classData: ClassEntity?) = updateBookingStatus(classData)

    /** Update booked flag and add-to-calendar visibility  */
    private fun updateBookingStatus(classData: ClassEntity?) {
        // A null class stores false, never null, because the safe call yields null and an is check
        // on null is false. Any mode other than Booked also stores false.
        classBooked.set(classData?.bookingMode is BookingMode.Booked)

        // All five arguments are Boolean references, so a swapped argument would still compile.
        // Keep the order matching the helper's parameters.
        showAddToCalendarData.value =
            ClassHeaderViewModel.computeShouldShowAddToCalendar(
                classBooked,
                isEnrollment,
                classBooking,
                enrollmentBooking,
                addCalendarEnabled
            )
    }
}
