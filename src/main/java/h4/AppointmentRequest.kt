package h4

/** Which of a client's appointments to fetch: at a location, optionally only the given ones (ids, comma separated), between two dates. */
data class AppointmentRequest(
    val locationId: Long,
    val clientId: String,
    val appointmentIds: String,
    val startDate: String? = null,
    val endDate: String? = null,
    val includeAll: Boolean = false,
)
