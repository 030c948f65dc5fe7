package session

import java.util.Date

/** The free start times of a session type with a staff member between two dates. */
data class SessionTimesRequest(
    val sessionType: String,
    val startDate: Date,
    val endDate: Date,
    val staffId: String = "",
)
