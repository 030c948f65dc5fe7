package classrepository

/** A member's class bookings: booking a class or its waitlist, cancelling either. */
interface ClassRepository {
    suspend fun cancelClass(siteId: String, userId: String, visitId: String, isWaitlist: Boolean)

    suspend fun bookClass(siteId: String, userId: String, classId: Long, isWaitlist: Boolean)
}
