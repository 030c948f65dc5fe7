/*
 * Handles the location quick picker's "view other locations" action. It logs a gym-search tap
 * breadcrumb, closes the sheet through dismiss, and then sends the fragment to the location
 * picker.
 */
package com.weldaza.fma.feature.location.util

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import breadcrumbs.BreadcrumbActions
import breadcrumbs.BreadcrumbNames
import breadcrumbs.Locations
import breadcrumbs.ScreenIds
import breadcrumbs.logGymSearchBreadcrumb
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import com.weldaza.centralymca.R

// "View other locations": closes the sheet and opens the full location picker.
internal class BottomSheetUtilsShowLocationQuickPickerClosure1x1(
    private val dismiss: () -> Unit,
    private val fragment: Fragment,
    private val breadcrumbRegion: String?,
) : () -> Unit {
    override fun invoke() {
        // When no breadcrumb region was given, the breadcrumb uses Locations.current() instead.
        logGymSearchBreadcrumb(
            BreadcrumbNames.interactionName(),
            BreadcrumbType.INTERACTION,
            breadcrumbRegion ?: Locations.current(),
            ScreenIds.locationList(),
            BreadcrumbActions.tapAction,
        )
        dismiss()
        // This uses the fragment's NavController, so the fragment must be hosted in a navigation
        // graph, or findNavController throws.
        fragment.findNavController().navigate(R.id.locationPicker)
    }
}
