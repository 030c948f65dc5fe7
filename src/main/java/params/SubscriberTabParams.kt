package params

/** The tabs of the app's client ([clientId], the club) for one studio (location); [forceRefresh] skips the server's cache. */
data class SubscriberTabParams(
    val clientId: Long,
    val studioId: Long,
    val forceRefresh: Boolean = false,
)
