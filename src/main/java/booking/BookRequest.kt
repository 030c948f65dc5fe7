package booking

import java.util.Date

/** An appointment to book: the session type with a staff member at a location, from start to end, with the member's notes. */
data class BookRequest(
    val sessionTypeId: String,
    val staffId: String,
    val locationId: String,
    val startDateTime: Date,
    val endDateTime: Date,
    val notes: String,
)
