package domain

/** One of the club's gyms (a location) as the API lists it; [isFavorite] is the signed-in member's star. */
data class GymLocation(
    val id: Long,
    val siteId: Int,
    val name: String,
    val address: String,
    val state: String,
    val country: String,
    val latitude: Double,
    val longitude: Double,
    val groupKey: String?,
    val isFavorite: Boolean = false,
)
