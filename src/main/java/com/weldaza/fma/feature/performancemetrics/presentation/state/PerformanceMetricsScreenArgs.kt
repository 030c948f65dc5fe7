package com.weldaza.fma.feature.performancemetrics.presentation.state

import java.io.Serializable

/** What the performance metrics screen opens for: one visit to a class. */
data class PerformanceMetricsScreenArgs(
    val visitId: Long,
    val classId: Long,
    val className: String,
    val staffName: String,
    val locationName: String,
    val classDate: String,
    val classTime: String,
    val programId: Long,
) : Serializable
