package model

/** A row of the older quick picker: a location's [title] and [subtitle], starred when [isSelected] (a favourite). */
data class GymLocation(
    val id: Long,
    val title: String,
    val subtitle: String,
    val isSelected: Boolean,
)
