/*
 * Each class update derives a spot count from the booking mode and stores it in a shared
 * reference. A boolean computed from that reference is then published to the mediator. The count
 * is always written before it is read, so the published flag matches the latest class.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import model.ClassItem as ClassEntity
import java.util.concurrent.atomic.AtomicReference

/**
 * Recomputes the available spot count whenever the class data changes.
 */
internal class ClassHeaderViewModelAreSpotsAvailableClosure1x1(
    private val spotsAvailable: AtomicReference<Int?>,
    private val viewModel: ClassHeaderViewModel,
    private val areSpotsAvailableData: MediatorLiveData<Boolean>
) : (ClassEntity) -> Unit {

    /**
     * An instance can be passed anywhere a (ClassEntity) -> Unit is expected; each call runs the
     * updater once.
     */
    override fun invoke(classData: ClassEntity) = updateSpotsAvailable(classData)

    /** Update spots available  */
    private fun updateSpotsAvailable(classData: ClassEntity) {
        spotsAvailable.set(viewModel.toSpotCount(classData.bookingMode))

        // The helper receives the reference itself, not the raw count, so it reads the value that
        // was just stored.
        areSpotsAvailableData.value = ClassHeaderViewModel.hasAvailableSpots(spotsAvailable)
    }
}
