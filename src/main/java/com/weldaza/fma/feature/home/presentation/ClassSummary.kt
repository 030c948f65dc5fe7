package com.weldaza.fma.feature.home.presentation

import domain.ClassType
import domain.VisitTime

/**
 * An upcoming visit as Home's cards show it. The fields after [classStatus] come from the visit's record
 * beside the mapper's: the staff member's picture, the location's name, the waitlist position and whether
 * the member confirmed that they attend.
 */
data class ClassSummary(
    val id: Long,
    val type: VisitType,
    val itemId: Long,
    val classType: ClassType,
    val name: String,
    val time: VisitTime,
    val locationId: Int,
    val staffName: String?,
    val status: VisitStatus,
    val cancellationState: VisitCancellationState,
    val classStatus: ClassStatus,
    val staffImageUrl: String? = null,
    val locationName: String? = null,
    val waitListPosition: Int? = null,
    val confirmed: Boolean = false,
)
