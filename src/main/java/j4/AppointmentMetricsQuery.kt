package j4

/** Which appointments of a client to fetch with their metrics: at a business and location, optionally only one. */
data class AppointmentMetricsQuery(
    val subscriberId: Long,
    val locationId: Long,
    val clientId: String,
    val appointmentId: String? = null,
    val clientName: String? = null,
    val includeAll: Boolean = false,
    val withMetrics: Boolean = true,
)
