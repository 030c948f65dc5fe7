/*
 * Each booking-settings update stores the show-capacity flag and recomputes spots-pill visibility.
 * The booked and waitlisted flags feed into that result but are only read here, never written. The
 * result is assigned to the mediator passed in as areSpotsAvailable.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import settings.BookingSettings
import java.util.concurrent.atomic.AtomicReference

/**
 * Tracks whether class capacity should be shown and refreshes the spots pill visibility.
 */
internal class ClassHeaderViewModelShouldShowSpotsPillClosure1x1(
    private val showClassCapacity: AtomicReference<Boolean?>,
    private val areSpotsAvailable: MediatorLiveData<Boolean>,
    private val isBooked: AtomicReference<Boolean?>,
    private val isWaitlisted: AtomicReference<Boolean?>
) : (BookingSettings) -> Unit {

    override fun invoke(settings: BookingSettings) = updateShowCapacity(settings)

    /** Update show class capacity flag  */
    private fun updateShowCapacity(item: BookingSettings) {
        showClassCapacity.set(item.showClassCapacity)

        // This runs after the set, so the computation sees the new capacity setting together with
        // the current booked and waitlisted values.
        areSpotsAvailable.value =
            ClassHeaderViewModel.computeShouldShowSpotsPill(isBooked, isWaitlisted, showClassCapacity)
    }
}
