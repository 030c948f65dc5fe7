package i4

/** A visit of a client, and whether (and which) performance metrics were recorded for it. */
data class Visit(
    val hasMetrics: Boolean,
    val visitId: Long,
    val metrics: VisitMetrics?,
)
