/*
 * Shows Compose modal bottom sheets over a fragment's activity and uses them to present a location
 * picker. A fragment calls addBottomSheetToFragment, which takes the activity's
 * android.R.id.content container and passes it to addContentToView. That function attaches a new
 * ComposeView hosting BottomSheetWrapper, which opens the sheet, handles back presses and detaches
 * the view after the sheet closes. showLocationQuickPicker logs a screen view, starts a location
 * load, and then builds the picker from the view model's LiveData.
 */
package com.weldaza.fma.feature.location.util

import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.feature.book.BookFragment
import com.weldaza.fma.feature.buy.CategoriesFragment
import com.weldaza.fma.feature.home.presentation.HomeFragment
import com.weldaza.fma.feature.location.LocationQuickPicker
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.navigation.MoreFragment
import com.weldaza.fma.feature.video.VideoCategoriesFragment
import kotlinx.coroutines.launch
import breadcrumbs.AttributeKeys
import breadcrumbs.Locations
import breadcrumbs.ScreenIds
import breadcrumbs.logScreenViewDetailed
import logging.AppLogger

@OptIn(ExperimentalMaterialApi::class)
private fun addContentToView(viewGroup: ViewGroup, content: @Composable (dismiss: () -> Unit) -> Unit) {
    // Each call creates a separate ComposeView, so calling it twice stacks two independent sheets.
    val composeView = ComposeView(viewGroup.context)
    composeView.setContent {
        BottomSheetWrapper(viewGroup, composeView, content)
    }
    // Added as the last child, so it draws above the content already in the container.
    viewGroup.addView(composeView)
}

@OptIn(ExperimentalMaterialApi::class)
fun Fragment.addBottomSheetToFragment(content: @Composable (dismiss: () -> Unit) -> Unit) {
    // requireActivity throws if the fragment is not attached, so this must run while the fragment
    // has an activity.
    val contentView = requireActivity().findViewById<View>(android.R.id.content) as ViewGroup
    addContentToView(contentView, content)
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun BottomSheetWrapper(parent: ViewGroup, composeView: ComposeView, content: @Composable (dismiss: () -> Unit) -> Unit) {
    // The log tag is the parent's runtime class name, not this file's.
    val TAG = parent::class.java.simpleName
    val scope = rememberCoroutineScope()
    // Starting Hidden lets the effect below animate the sheet open with show().
    val modalBottomSheetState =
        rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    // Separates the initial Hidden state from Hidden after a dismissal, and is remembered so it
    // survives recomposition.
    var isSheetOpened by remember { mutableStateOf(false) }

    AppTheme {
        // The layout's main content is empty because only the sheet is shown over the existing
        // screen.
        ModalBottomSheetLayout(
            sheetContent = { BottomSheetUtilsBottomSheetWrapperClosure1x1(content, scope, modalBottomSheetState)(this) },
            sheetState = modalBottomSheetState,
            sheetShape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp, bottomStart = 0.dp, bottomEnd = 0.dp)
        ) {
        }
    }
    // Back hides the sheet instead of leaving the screen, and reaching Hidden then removes the
    // view below.
    BackHandler {
        scope.launch {
            modalBottomSheetState.hide()
        }
    }

    // Opens the sheet on first composition; once it is hidden again the view removes itself.
    LaunchedEffect(modalBottomSheetState.currentValue) {
        // Trace: first run is Hidden with the flag false, so the flag is set and the sheet opens.
        // The open state is logged. A later Hidden with the flag true removes the view.
        when (modalBottomSheetState.currentValue) {
            ModalBottomSheetValue.Hidden -> {
                if (isSheetOpened) {
                    parent.removeView(composeView)
                } else {
                    // Set before the suspending show(), so the next Hidden is treated as a close.
                    isSheetOpened = true
                    modalBottomSheetState.show()
                }
            }

            else -> AppLogger.log(
                TAG,
                "Bottom sheet ${modalBottomSheetState.currentValue} state"
            )
        }
    }
}

fun Fragment.showLocationQuickPicker(viewModel: LocationQuickPickerViewModel) {
    // Any other fragment type yields null. Logging then falls back to Locations.current(), but the
    // picker callbacks still receive null.
    val breadcrumbRegion = when (this) {
        is HomeFragment -> Locations.home()
        is BookFragment -> Locations.book()
        is MoreFragment -> Locations.more()
        is CategoriesFragment -> Locations.categories()
        is VideoCategoriesFragment -> Locations.videoCategories()
        else -> null
    }

    // The count is read before loadLocations, so it reflects the previously held list, or 0 if
    // none.
    logScreenViewDetailed(
        screenView = ScreenIds.locationList(),
        region = breadcrumbRegion ?: Locations.current(),
        additionalAttributes = mapOf(AttributeKeys.numberOfGymsKey to (viewModel.locations.value?.size ?: 0))
    )

    viewModel.loadLocations()

    // Until the LiveData emit, the picker sees the initial values: an empty list, false and 0L.
    addBottomSheetToFragment { dismiss ->
        LocationQuickPicker(
            locations = viewModel.locations.observeAsState(listOf()),
            isRefreshing = viewModel.isRefreshing.observeAsState(false),
            selectedLocationId = viewModel.selectedLocationId.observeAsState(0L).value,
            isLoading = viewModel.isLoading.observeAsState(false).value,
            onDismiss = BottomSheetUtilsShowLocationQuickPickerClosure1x1(dismiss, this, breadcrumbRegion),
            onLocationSelect = BottomSheetUtilsShowLocationQuickPickerClosure1x2(breadcrumbRegion, viewModel),
            onCancel = BottomSheetUtilsShowLocationQuickPickerClosure1x3(viewModel, breadcrumbRegion, dismiss)
        )
    }
}
