package picker

import domain.GymLocation

/** A gym in the location picker: its distance from the member's position (text and number) and whether it is focused. */
data class LocationListItem(
    val location: GymLocation,
    val distance: String,
    val numericDistance: Double,
    var isSelected: Boolean,
)
