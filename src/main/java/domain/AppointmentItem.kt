/*
 * Plain data for an appointment: its ids, its visit mode and its notes.
 */
package domain

data class AppointmentItem(
    val id: Int,
    val itemId: Long,
    val mode: VisitMode,
    val notes: String,
)
