package request

/** Star ([favorite] true) or unstar a location. */
data class FavoriteRequest(val locationId: Long, val favorite: Boolean)
