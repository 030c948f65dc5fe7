/*
 * A no-argument function object for the quick picker sheet's cancel path. It logs an interaction
 * breadcrumb with the cancel action and the current location count, then runs the dismiss callback
 * it was built with.
 */
package com.weldaza.fma.feature.location.util

import breadcrumbs.BreadcrumbActions
import breadcrumbs.BreadcrumbNames
import breadcrumbs.Locations
import breadcrumbs.ScreenIds
import breadcrumbs.logGymSearchBreadcrumb
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel

// Closing the sheet.
internal class BottomSheetUtilsShowLocationQuickPickerClosure1x3(
    private val viewModel: LocationQuickPickerViewModel,
    private val breadcrumbRegion: String?,
    private val dismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // With no region given, Locations.current() is used. The count is 0 while the view model
        // has no location list yet.
        logGymSearchBreadcrumb(
            BreadcrumbNames.interactionName(),
            BreadcrumbType.INTERACTION,
            breadcrumbRegion ?: Locations.current(),
            ScreenIds.locationList(),
            BreadcrumbActions.cancelAction,
            numberOfGyms = viewModel.locations.value?.size ?: 0,
        )
        // Dismiss is called only after the breadcrumb call returns.
        dismiss()
    }
}
