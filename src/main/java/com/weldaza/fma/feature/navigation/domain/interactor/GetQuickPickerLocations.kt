/*
 * Builds the quick picker's location lists from all WAP locations, marking favorites from the
 * favorite-ID cache and ordering them with chained comparators. Each tie-breaking comparator wraps
 * another and applies its own rule only when the inner one returns zero. asSuspending returns one
 * result that keeps the selected location and ranks it first, then favorites, then nearest by
 * distance. invoke maps every emission of the location flow, drops the selected location and ranks
 * favorites first, then locations sharing its group key. Both cap the visible list at 30 and
 * report whether more were cut off.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import com.weldaza.fma.core.domain.WapLocationSortOrderEntity
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.util.calculateDistance
import com.weldaza.fma.core.data.cache.FavoriteLocationIdCache
import domain.FlowUseCase
import domain.GymLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import navigation.QuickPickerResult
import query.LocationQuery

class GetQuickPickerLocations(
    private val getSelectedLocation: GetSelectedLocation,
    private val getWapLocations: GetWapLocations,
    private val favoriteLocationIdRepository: FavoriteLocationIdCache
) : FlowUseCase<Unit, QuickPickerResult> {

    /** Falls back to putting favorites first when the wrapped comparator ties. */
    private class FavoriteFirstComparator(
        private val comparator: Comparator<GymLocation>,
    ) : Comparator<GymLocation> {
        override fun compare(o1: GymLocation, o2: GymLocation): Int {
            val f = comparator.compare(o1, o2)
            // Negating the flag makes a favorite compare as false, and false sorts before true, so
            // favorites come first.
            return if (f != 0) f else compareValues(!o1.isFavorite, !o2.isFavorite)
        }
    }

    /** Falls back to the distance from the selected location when the wrapped comparator ties. */
    private class DistanceComparator(
        private val comparator: Comparator<GymLocation>,
        private val selected: GymLocation
    ) : Comparator<GymLocation> {
        override fun compare(o1: GymLocation, o2: GymLocation): Int {
            val f = comparator.compare(o1, o2)
            // Ties are broken by each location's distance from the selected one, nearest first;
            // distances are recomputed on every tied comparison.
            return if (f == 0) compareValues(
                calculateDistance(
                    o1.latitude to o1.longitude,
                    selected.latitude,
                    selected.longitude
                ),
                calculateDistance(
                    o2.latitude to o2.longitude,
                    selected.latitude,
                    selected.longitude
                )
            ) else f
        }
    }

    private class FavoriteLastComparator : Comparator<GymLocation> {
        /**
         * Swapping the arguments makes a favorite o1 compare as false against true, so favorites
         * sort ahead of non-favorites.
         */
        override fun compare(o1: GymLocation, o2: GymLocation): Int =
            compareValues(o2.isFavorite, o1.isFavorite)
    }

    /** Puts the selected location first. */
    private class SelectedIdComparator(private val selected: GymLocation) :
        Comparator<GymLocation> {
        /**
         * The same argument swap gives a negative result for the location whose id matches the
         * selected one, so it sorts first; all other pairs tie at zero.
         */
        override fun compare(o1: GymLocation, o2: GymLocation): Int =
            compareValues(o2.id == selected.id, o1.id == selected.id)
    }

    /** Falls back to putting locations sharing the selected location's group key first. */
    private class SameKeyComparator(
        private val comparator: Comparator<GymLocation>,
        private val selected: GymLocation
    ) : Comparator<GymLocation> {
        override fun compare(o1: GymLocation, o2: GymLocation): Int {
            val f = comparator.compare(o1, o2)
            // A location whose groupKey differs from the selected one yields true and sorts after
            // the locations that match it.
            return if (f != 0) f else compareValues(
                o1.groupKey != selected.groupKey,
                o2.groupKey != selected.groupKey
            )
        }
    }

    companion object {
        /**
         * Int.MAX_VALUE makes the query limit effectively unbounded, so the list is trimmed only
         * through MAIN_PICKER_CAP.
         */
        private const val DEFAULT_LOCATION_FILTER_AND_SORT_QUERY_LIMIT = Int.MAX_VALUE
        private const val MAIN_PICKER_CAP = 30
    }

    /**
     * One-shot variant that keeps the selected location in the sorted list instead of filtering it
     * out.
     */
    suspend fun asSuspending(): QuickPickerResult {
        val locations = getWapLocations.execute(
            LocationQuery(
                limit = DEFAULT_LOCATION_FILTER_AND_SORT_QUERY_LIMIT,
                sortOrder = mapOf(
                    WapLocationSortOrderEntity.NAME to true,
                    WapLocationSortOrderEntity.STATE to true,
                    WapLocationSortOrderEntity.COUNTRY to true,
                ),
            )
        )
        val selected = getSelectedLocation()
        val favoriteIds = favoriteLocationIdRepository.getFavoriteLocationIds()
        // The comparator chain reads inside out: selected first, then favorites, then nearest to
        // the selected location; sortedWith is stable, so exact ties keep their incoming order.
        val sortedList =
            locations.map { location ->
                location.copy(isFavorite = location.id in favoriteIds)
            }
                .sortedWith(
                    DistanceComparator(
                        comparator = FavoriteFirstComparator(SelectedIdComparator(selected)),
                        selected = selected
                    )
                )

        // With 31 locations, 30 are visible and hasHiddenLocations is true; with exactly 30
        // locations, it is false.
        val visible = sortedList.take(MAIN_PICKER_CAP)
        return QuickPickerResult(
            selectedLocation = selected,
            visibleLocations = visible,
            hasHiddenLocations = sortedList.size > MAIN_PICKER_CAP
        )
    }


    /**
     * Each emission re-reads the selected location and the favorite IDs, so every result reflects
     * their state at that moment.
     */
    override fun invoke(params: Unit): Flow<QuickPickerResult> {
        return getWapLocations(
            LocationQuery(
                limit = DEFAULT_LOCATION_FILTER_AND_SORT_QUERY_LIMIT,
                sortOrder = mapOf(
                    WapLocationSortOrderEntity.NAME to true,
                    WapLocationSortOrderEntity.STATE to true,
                    WapLocationSortOrderEntity.COUNTRY to true,
                ),
            )
        )
            .map { list ->
                val selected = getSelectedLocation()
                val favoriteIds = favoriteLocationIdRepository.getFavoriteLocationIds()
                // The selected location is removed here and returned separately, with its favorite
                // flag set from the same ID set.
                val sortedList =
                    list
                        .filterNot { it.id == selected.id }
                        .map { location -> location.copy(isFavorite = location.id in favoriteIds) }
                        .sortedWith(
                            SameKeyComparator(
                                comparator = FavoriteLastComparator(),
                                selected = selected
                            )
                        )
                val visible = sortedList.take(MAIN_PICKER_CAP)
                QuickPickerResult(
                    selectedLocation = selected.copy(isFavorite = selected.id in favoriteIds),
                    visibleLocations = visible,
                    hasHiddenLocations = sortedList.size > MAIN_PICKER_CAP
                )
            }
    }
}
