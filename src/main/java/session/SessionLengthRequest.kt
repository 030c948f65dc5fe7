package session

/** The length of a session type when given by a staff member. */
data class SessionLengthRequest(val sessionTypeId: String, val staffId: String)
