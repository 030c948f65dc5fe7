package params

/** Books the selected member into the class occurrence [classId], or onto its waitlist. */
data class AddClientRequest(val classId: Long, val isWaitlist: Boolean)
