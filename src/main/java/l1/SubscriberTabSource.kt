package l1

/** Where a subscriber's data is fetched from. */
sealed class SubscriberTabSource {
    /** The kinds of data a fetch asks for. */
    enum class Source { METRICS }

    enum class Mode { CACHE_THEN_NETWORK }
}
