package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import model.ClassItem

/**
 * Marks the screen as initialized once a class has been loaded.
 */
internal class ClassDetailViewModelIsInitializedClosure1x1(
    private val data: MediatorLiveData<Boolean>,
    private val model: ClassDetailViewModel
) : (ClassItem?) -> Unit {
    override fun invoke(value: ClassItem?) {
        if (value != null) {
            data.value = true
            data.removeSource(model.selectedClass)
        }
    }
}
