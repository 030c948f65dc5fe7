package request

/** Booking the class [classId]. */
data class BookClassRequest(val classId: Long)
