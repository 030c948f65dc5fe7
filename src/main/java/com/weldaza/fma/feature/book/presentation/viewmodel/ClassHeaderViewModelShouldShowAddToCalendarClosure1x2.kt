/*
 * Stores each enrollment flag it receives, then recomputes the add-to-calendar visibility from
 * five shared references and sets it on the mediator; the other four references are only read
 * here.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import java.util.concurrent.atomic.AtomicReference

/**
 * Tracks whether an enrollment is shown and refreshes the add-to-calendar visibility.
 */
internal class ClassHeaderViewModelShouldShowAddToCalendarClosure1x2(
    private val isEnrollment: AtomicReference<Boolean?>,
    private val showAddToCalendarData: MediatorLiveData<Boolean>,
    private val classBooked: AtomicReference<Boolean?>,
    private val classBooking: AtomicReference<Boolean?>,
    private val enrollmentBooking: AtomicReference<Boolean?>,
    private val addCalendarEnabled: AtomicReference<Boolean?>
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        // This must come before the recompute, which reads the flag from isEnrollment rather than
        // from value.
        isEnrollment.set(value)
        showAddToCalendarData.value = ClassHeaderViewModel.computeShouldShowAddToCalendar(
            classBooked, isEnrollment, classBooking, enrollmentBooking, addCalendarEnabled
        )
    }
}
