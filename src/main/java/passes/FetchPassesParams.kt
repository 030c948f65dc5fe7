/*
 * Pass loading options: a forced refresh turns off cache use.
 */
package passes

class FetchPassesParams(private val forceRefresh: Boolean) {
    fun useCache() = !forceRefresh
}
