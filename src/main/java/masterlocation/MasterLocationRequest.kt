package masterlocation

/** The location and club whose master locations are asked for. */
data class MasterLocationRequest(val locationId: Int, val clubId: Int)
