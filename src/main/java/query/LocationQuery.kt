/*
 * Sorts and trims gym locations by a configurable list of sort keys.
 */
package query

import com.weldaza.fma.core.domain.WapLocationSortOrderEntity
import domain.GymLocation

/** Which locations to list: at most [limit], sorted by the keys of [sortOrder] in order (value true = ascending). */
data class LocationQuery(
    val limit: Int = Int.MAX_VALUE,
    val sortOrder: Map<WapLocationSortOrderEntity, Boolean> = emptyMap(),
) {
    fun apply(locations: List<GymLocation>): List<GymLocation> {
        // Starts from a comparator that treats all locations as equal and chains each key as a
        // tie-breaker in map order. For example, {STATE true, NAME false} sorts by state A to Z,
        // then by name Z to A within a state.
        val comparator = sortOrder.entries.fold(Comparator<GymLocation> { _, _ -> 0 }) { comparator, (key, ascending) ->
            val byKey = compareBy<GymLocation> {
                when (key) {
                    WapLocationSortOrderEntity.NAME -> it.name
                    WapLocationSortOrderEntity.STATE -> it.state
                    WapLocationSortOrderEntity.COUNTRY -> it.country
                }
            }
            comparator.then(if (ascending) byKey else byKey.reversed())
        }
        return locations.sortedWith(comparator).take(limit)
    }
}
