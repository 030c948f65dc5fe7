package com.weldaza.fma.feature.home.presentation

import java.time.LocalDate

/** A member's status for an upcoming visit. */
sealed class VisitStatus {
    object Booked : VisitStatus()
    object Cancelled : VisitStatus()
    object Waitlisted : VisitStatus()
    data class Enrolled(val date: LocalDate, val spot: Int?) : VisitStatus()
    object Unknown : VisitStatus()
}
