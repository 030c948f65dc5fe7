package staff

/** A staff member of a site. */
data class StaffRequest(val id: Long, val siteId: String)
