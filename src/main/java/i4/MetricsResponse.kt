package i4

/** One visit's performance metrics: the samples taken during the class and each metric's summary. */
data class MetricsResponse(val payload: Payload) {
    data class Payload(val visitId: Long, val durationMinutes: Int, val samples: List<Sample>, val rpm: Summary, val bpm: Summary)

    /** The readings at [minute] of the class; null where the sensor gave none. */
    data class Sample(val minute: Int, val rpm: Float?, val bpm: Float?)

    data class Summary(val average: Float, val max: Float)
}
