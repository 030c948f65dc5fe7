package com.weldaza.fma.feature.location

import domain.GymLocation as LocationItem

// Default no-op handler for location callbacks in the quick picker.
internal object LocationQuickPickerViewLocationQuickPickerViewClosure3 : (LocationItem) -> Unit {
    /**
     * Accepts any location and returns immediately, with no side effects.
     */
    override fun invoke(location: LocationItem) {
    }
}
