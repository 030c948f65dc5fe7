package i2

/** Checks the member in to the visit [visitId] at site [siteId]. */
data class CheckInRequest(val siteId: String, val visitId: Long)
