package navigation

import domain.GymLocation

/** The quick picker's list: the selected location, the ones shown, and whether more are hidden. */
data class QuickPickerResult(
    val selectedLocation: GymLocation,
    val visibleLocations: List<GymLocation>,
    val hasHiddenLocations: Boolean,
)
