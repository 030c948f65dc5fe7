/*
 * Plain data for a class, plus a mutable metrics visit that stays null until setVisit stores one.
 */
package domain

data class ClassItem(
    val id: Long,
    val itemId: Long,
    val isBookable: Boolean,
    val isLivestream: Boolean,
    val appearance: ClassAppearance,
    val capacity: Int,
    val rating: Float,
    val mode: VisitMode,
    val type: ClassType,
) {
    /** The visit's metrics record, once loaded. */
    var metricsVisit: i4.Visit? = null
    fun setVisit(visit: i4.Visit) { metricsVisit = visit }
}
