package com.weldaza.fma.feature.home.presentation

import i4.VisitMetrics

/**
 * The member's last completed visit as the last-visit card shows it. The fields after [timeText] come from
 * the visit's record beside the mapper's (the class's schedule and the staff member's picture) and from its
 * metrics once they are loaded.
 */
data class LastVisitEntity(
    val id: Long,
    val type: VisitType,
    val locationId: Int,
    val itemId: Long,
    val staffName: String?,
    val name: String,
    val dateTimeText: String,
    val reviewId: Long?,
    val reviewRating: Int?,
    val reviewText: String?,
    val classStatus: ClassStatus,
    val duration: Int,
    val dateText: String,
    val timeText: String,
    val classScheduleId: Long = itemId,
    val staff: Staff? = null,
    val metricsVisitId: Long = 0L,
    val metrics: VisitMetrics? = null,
) {
    /** The member's review of the visit, by its id; null when they haven't reviewed it. */
    val review: Long? get() = reviewId

    /** The appointment (or class visit) the visit's metrics are recorded for. */
    val appointmentId: Long get() = id

    val spotReservation: ClassStatusHolder.SpotReservationEntity?
        get() = (classStatus as? ClassStatus.Reserved)?.let {
            ClassStatusHolder.SpotReservationEntity(iconUrl = null, showLabel = it.confirmed)
        }

    /** The staff member who led the visit: their picture. */
    data class Staff(val url: String?)
}
