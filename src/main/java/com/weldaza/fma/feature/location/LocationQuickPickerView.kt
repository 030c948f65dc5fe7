/*
 * Provides the quick picker's sheet. LocationQuickPicker draws the header with a close button and
 * a progress bar, then hands the rows and the "other locations" button to LocationQuickPickerView.
 * The two exit callbacks have different jobs: onCancel runs from the close button and after each
 * pick, while onDismiss runs only from the "view other locations" button. The loading flag is a
 * plain Boolean, but the refreshing flag and the locations are State values, so reading them here
 * recomposes the sheet when they change.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.weldaza.centralymca.R
import domain.GymLocation as LocationItem

/**
 * The quick picker's bottom sheet: a header with a close button, the locations (the current one marked)
 * and "view other locations". Picking a location selects it and closes the sheet.
 */
@Composable
fun LocationQuickPicker(
    locations: State<List<LocationItem>>,
    isRefreshing: State<Boolean>,
    selectedLocationId: Long,
    isLoading: Boolean,
    onDismiss: () -> Unit,
    onLocationSelect: (LocationItem) -> Unit,
    onCancel: () -> Unit,
) {
    // The whole sheet is painted in the theme's surface colour, behind the header, the list and
    // the button.
    Column(modifier = Modifier.fillMaxWidth().background(MaterialTheme.colors.surface)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.menu_select_gym),
                color = MaterialTheme.colors.onSurface,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
            )
            IconButton(onClick = onCancel) {
                Icon(Icons.Default.Close, contentDescription = stringResource(R.string.close_location_picker))
            }
        }
        // Either flag shows the bar. Example: isLoading false and refreshing true still shows it.
        if (isLoading || isRefreshing.value) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
        // Reading locations.value in this scope recomposes the list whenever the State changes.
        LocationQuickPickerView(
            items = locations.value,
            currentLocationId = selectedLocationId,
            onItemClick = { location ->
                onLocationSelect(location)
                onCancel()
            },
            onViewOtherLocations = onDismiss,
        )
    }
}

/**
 * Draws the rows in a list capped at 480dp tall, which scrolls past that height, with the "other
 * locations" button below it. onFavoriteClick and onItemClick share one default.
 */
@Composable
fun LocationQuickPickerView(
    items: List<LocationItem>,
    currentLocationId: Long,
    onFavoriteClick: (LocationItem) -> Unit = LocationQuickPickerViewLocationQuickPickerViewClosure3,
    onItemClick: (LocationItem) -> Unit = LocationQuickPickerViewLocationQuickPickerViewClosure3,
    onViewOtherLocations: () -> Unit = {},
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 480.dp)) {
            // Rows are created by index with no key, so each row's identity follows its position
            // rather than its location.
            items(items.size) { index ->
                LocationQuickPickerViewLocationQuickPickerViewInvokeInlinedItemsDefaultClosure4x1x1x1x1x4(
                    items,
                    currentLocationId,
                    onFavoriteClick,
                    onItemClick,
                    0,
                )(this, index)
            }
        }
        // The button sits below the capped list, so it stays visible however many locations there
        // are.
        Button(
            onClick = onViewOtherLocations,
            modifier = Modifier.fillMaxWidth().padding(20.dp),
        ) {
            ComposableSingletonsLocationQuickPickerViewKtClosure(this)
        }
    }
}
