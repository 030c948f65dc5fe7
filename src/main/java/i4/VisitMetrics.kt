package i4

import java.time.ZonedDateTime

/** The visit that performance metrics were recorded for, as the metrics screen opens it. */
data class VisitMetrics(
    val visitId: Long,
    val classId: Long,
    val className: String,
    val staffName: String,
    val locationName: String,
    val startDateTime: ZonedDateTime,
    val programId: Long,
    val averageRpm: Float?,
    val averageBpm: Float?,
)
