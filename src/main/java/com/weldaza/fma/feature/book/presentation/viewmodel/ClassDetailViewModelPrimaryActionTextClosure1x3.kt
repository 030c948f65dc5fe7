/*
 * Stores each check-in permission value in shared state, then rebuilds the primary action text
 * from it together with the stored item and spot flag.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import model.ClassItem
import java.util.concurrent.atomic.AtomicReference

internal class ClassDetailViewModelPrimaryActionTextClosure1x3(
    private val allowedToCheckIn: AtomicReference<Boolean?>,
    private val data: MediatorLiveData<Int>,
    private val itemRef: AtomicReference<ClassItem?>,
    private val model: ClassDetailViewModel,
    private val pickASpot: AtomicReference<Boolean?>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // The item and spot closures pass this same reference to the refresh.
        allowedToCheckIn.set(value)
        refreshPrimaryActionText(data, itemRef, model, pickASpot, allowedToCheckIn)
    }
}
