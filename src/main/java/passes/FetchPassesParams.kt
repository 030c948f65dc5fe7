package passes

/** How passes are fetched: [forceRefresh] skips the cached answer. */
class FetchPassesParams(private val forceRefresh: Boolean) {
    fun useCache() = !forceRefresh
}
