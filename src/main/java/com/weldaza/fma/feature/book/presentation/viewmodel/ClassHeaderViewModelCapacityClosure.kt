package com.weldaza.fma.feature.book.presentation.viewmodel

import model.ClassItem as ClassEntity

/**
 * Maps class data to its capacity.
 */
internal object ClassHeaderViewModelCapacityClosure : (ClassEntity) -> Int? {
    override fun invoke(data: ClassEntity): Int? = data.capacity
}
