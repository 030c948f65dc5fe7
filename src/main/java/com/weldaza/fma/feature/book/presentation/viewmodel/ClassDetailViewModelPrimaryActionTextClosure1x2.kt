/*
 * Reduces each pick-a-spot result to one flag, then rebuilds the primary action text. The flag is
 * true only when spots are available for that result and a subscriber is selected.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.mindbodyonline.pickaspot.domain.PickASpotResult
import model.ClassItem
import java.util.concurrent.atomic.AtomicReference

internal class ClassDetailViewModelPrimaryActionTextClosure1x2(
    private val pickASpot: AtomicReference<Boolean?>,
    private val model: ClassDetailViewModel,
    private val data: MediatorLiveData<Int>,
    private val itemRef: AtomicReference<ClassItem?>,
    private val allowedToCheckIn: AtomicReference<Boolean?>
) : (PickASpotResult) -> Unit {
    override fun invoke(value: PickASpotResult) {
        // The flag is replaced on each result. When no spots are available, the subscriber check
        // is never made.
        pickASpot.set(
            model.hasAvailableSpotsFor(value) && model.hasSelectedSubscriber()
        )
        refreshPrimaryActionText(data, itemRef, model, pickASpot, allowedToCheckIn)
    }
}
