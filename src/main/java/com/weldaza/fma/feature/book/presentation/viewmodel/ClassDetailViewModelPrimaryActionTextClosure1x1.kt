/*
 * Records each new class item in shared state, then rebuilds the primary action text from it
 * together with the stored spot and check-in flags.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import model.ClassItem
import java.util.concurrent.atomic.AtomicReference

internal class ClassDetailViewModelPrimaryActionTextClosure1x1(
    private val itemRef: AtomicReference<ClassItem?>,
    private val data: MediatorLiveData<Int>,
    private val model: ClassDetailViewModel,
    private val pickASpot: AtomicReference<Boolean?>,
    private val allowedToCheckIn: AtomicReference<Boolean?>
) : (ClassItem) -> Unit {
    override fun invoke(value: ClassItem) {
        // This is stored before the refresh so the refresh sees this item.
        itemRef.set(value)
        refreshPrimaryActionText(data, itemRef, model, pickASpot, allowedToCheckIn)
    }
}
