package domain

import java.time.ZoneId

/** One of the club's locations. */
data class Location(
    val id: Int,
    val siteId: Int,
    val businessId: Long,
    val name: String,
    val address: Address,
    val phone: String,
    val email: String,
    val timeZone: ZoneId,
)
