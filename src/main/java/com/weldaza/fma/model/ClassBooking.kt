package com.weldaza.fma.model

import com.mindbodyonline.domain.Staff
import java.time.LocalDateTime

/** A class on the schedule: where it belongs, its times and places, and the asking member's booking of it. */
data class ClassBooking(
    val scheduleId: Long,
    val siteId: Long,
    val start: LocalDateTime,
    val end: LocalDateTime,
    val isCanceled: Boolean,
    val isAvailable: Boolean,
    val isWaitlistAvailable: Boolean,
    val maxCapacity: Int,
    val totalBooked: Int,
    val isSubstitute: Boolean,
    val staff: Staff?,
    val isEnrolled: Boolean,
    val waitlistPosition: Int,
    val visitId: Long,
)
