package classrepository

/** Booking classes for a member ([userId], an identity user id) at a site. */
interface ClassRepository {
    suspend fun cancelClass(siteId: String, userId: String, visitId: String, isWaitlist: Boolean)

    suspend fun bookClass(siteId: String, userId: String, classId: Long, isWaitlist: Boolean)
}
