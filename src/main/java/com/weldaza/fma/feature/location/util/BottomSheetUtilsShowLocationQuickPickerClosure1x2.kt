/*
 * A function object the location quick picker sheet calls with the location the member picks. It
 * first logs a feature breadcrumb for the gym search, carrying the pick's favourite flag and how
 * many locations the view model holds. Then it hands the location to the view model.
 */
package com.weldaza.fma.feature.location.util

import analytics.AnalyticsEvents
import breadcrumbs.BreadcrumbActions
import breadcrumbs.BreadcrumbNames
import breadcrumbs.Locations
import breadcrumbs.ScreenIds
import breadcrumbs.logGymSearchBreadcrumb
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import domain.GymLocation

// Picking a location in the sheet switches the app to it.
internal class BottomSheetUtilsShowLocationQuickPickerClosure1x2(
    private val breadcrumbRegion: String?,
    private val viewModel: LocationQuickPickerViewModel,
) : (GymLocation) -> Unit {
    override fun invoke(location: GymLocation) {
        // The region falls back to Locations.current() when none was given. The gym count is 0
        // while the view model's locations hold no list.
        logGymSearchBreadcrumb(
            BreadcrumbNames.featureName(),
            BreadcrumbType.FEATURE,
            breadcrumbRegion ?: Locations.current(),
            ScreenIds.locationList(),
            BreadcrumbActions.selectAction,
            AnalyticsEvents.selectStart(),
            isFavorite = location.isFavorite,
            numberOfGyms = viewModel.locations.value?.size ?: 0,
        )
        // Selection comes after logging, so the gym count is read before the view model acts on
        // the pick.
        viewModel.selectLocation(location)
    }
}
