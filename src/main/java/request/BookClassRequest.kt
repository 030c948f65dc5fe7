package request

/** Books a member into the class occurrence [classId] (or onto its waitlist). */
data class BookClassRequest(val classId: Long)
