package h4

/** Which client's performance metrics of a visit to fetch, at a location; [withSeries] asks for the samples too. */
data class PerformanceRequest(val locationId: Long, val clientId: String, val withSeries: Boolean)
