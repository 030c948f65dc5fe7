package k1

class GenderOptionsParams(private val includeAll: Boolean, private val includeInactive: Boolean, private val useCache: Boolean) {
    fun includeAll() = includeAll
    fun includeInactive() = includeInactive
    fun useCache() = useCache
}

/** The gender options of [locationId]; [excludedIds] are left out. */
data class GenderOptionsRequest(val locationId: Int, val includeAll: Boolean, val includeInactive: Boolean, val excludedIds: List<Int>)
