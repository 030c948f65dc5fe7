/*
 * Each booking-settings update copies the class-booking and enrollment flags into shared
 * references. It then recomputes add-to-calendar visibility and publishes it to the mediator. The
 * booked, enrollment-mode and enabled references are only read here. Their values come from other
 * writers, so a settings update alone cannot change them.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import settings.BookingSettings
import java.util.concurrent.atomic.AtomicReference

/**
 * Tracks the class and enrollment booking flags and refreshes the add-to-calendar visibility.
 */
internal class ClassHeaderViewModelShouldShowAddToCalendarClosure1x3(
    private val classBooking: AtomicReference<Boolean?>,
    private val enrollmentBooking: AtomicReference<Boolean?>,
    private val showAddToCalendarData: MediatorLiveData<Boolean>,
    private val classBooked: AtomicReference<Boolean?>,
    private val isEnrollment: AtomicReference<Boolean?>,
    private val addCalendarEnabled: AtomicReference<Boolean?>
) : (BookingSettings) -> Unit {

    override fun invoke(settings: BookingSettings) = updateBookingFlags(settings)

    /** Update class and enrollment booking flags  */
    private fun updateBookingFlags(item: BookingSettings) {
        classBooking.set(item.isClassBooking)
        // This stores the settings' isEnrollment into enrollmentBooking. The separate isEnrollment
        // reference is left untouched.
        enrollmentBooking.set(item.isEnrollment)

        // Both flags are set before this call, so the visibility uses values from the same
        // settings object.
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
