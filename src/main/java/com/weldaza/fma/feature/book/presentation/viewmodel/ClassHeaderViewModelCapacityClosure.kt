package com.weldaza.fma.feature.book.presentation.viewmodel

import domain.ClassEntity

/**
 * Maps class data to its capacity.
 */
internal object ClassHeaderViewModelCapacityClosure : (ClassEntity) -> Int? {
    override fun invoke(data: ClassEntity): Int? = data.capacity
}
