/*
 * Stores each calendar-sharing flag it receives, then recomputes the add-to-calendar visibility
 * from five shared references and sets it on the mediator; the other four are only read here.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import java.util.concurrent.atomic.AtomicReference

/**
 * Tracks whether calendar sharing is on and refreshes the add-to-calendar visibility.
 */
internal class ClassHeaderViewModelShouldShowAddToCalendarClosure1x4(
    private val addCalendarEnabled: AtomicReference<Boolean?>,
    private val showAddToCalendarData: MediatorLiveData<Boolean>,
    private val classBooked: AtomicReference<Boolean?>,
    private val isEnrollment: AtomicReference<Boolean?>,
    private val classBooking: AtomicReference<Boolean?>,
    private val enrollmentBooking: AtomicReference<Boolean?>
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        // This must come before the recompute, which reads the flag back from addCalendarEnabled.
        addCalendarEnabled.set(value)
        showAddToCalendarData.value = ClassHeaderViewModel.computeShouldShowAddToCalendar(
            classBooked, isEnrollment, classBooking, enrollmentBooking, addCalendarEnabled
        )
    }
}
