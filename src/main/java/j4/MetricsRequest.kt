package j4

/** One visit's performance metrics to fetch: the client's business ([subscriberId]), location and client id. */
data class MetricsRequest(val subscriberId: Long, val locationId: Long, val clientId: String, val visitId: Long)
