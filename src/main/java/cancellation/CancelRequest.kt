package cancellation

/** The member's appointment to cancel at a site. */
data class CancelRequest(val appointmentId: Int, val siteId: String)
