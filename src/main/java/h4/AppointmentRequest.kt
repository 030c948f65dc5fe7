package h4

/** Which of a client's appointments to fetch: at a location, optionally only the given ones (ids, comma separated). */
data class AppointmentRequest(
    val locationId: Long,
    val clientId: String,
    val appointmentIds: String,
)
