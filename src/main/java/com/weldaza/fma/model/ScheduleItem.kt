package com.weldaza.fma.model

import java.io.Serializable
import java.time.LocalDateTime

/** An appointment slot: a session type with a staff member at a location, from its start to its end. */
data class ScheduleItem(
    val sessionType: SessionType?,
    val staff: Staff?,
    val location: Location?,
    val localStartDateTime: LocalDateTime?,
    val localEndDateTime: LocalDateTime?,
    /** The latest end of a bookable window; null for a fixed slot. */
    val localBookableEndDateTime: LocalDateTime? = null,
) : Serializable
