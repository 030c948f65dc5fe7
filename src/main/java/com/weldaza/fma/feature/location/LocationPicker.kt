/*
 * Holds stateless composables for the location picker: the list with a floating map button, the
 * toolbar with back and search, the my-location icon and an empty preview. Every piece of data and
 * every action comes from the caller through State values and lambdas. The list's callbacks
 * default to no-ops. The only state created here is the preview's remembered empty list.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import breadcrumbs.ClickSource
import com.weldaza.centralymca.R
import com.weldaza.fma.core.compose.theme.AppTheme
import domain.GymLocation
import picker.LocationListItem

/** The location picker's list: each gym with its distance and heart, and a button that switches to the map. */
@Composable
fun LocationPickerList(
    modifier: Modifier = Modifier,
    list: State<List<LocationListItem>>,
    onFavoriteClick: (location: GymLocation, source: ClickSource) -> Unit = { _, _ -> },
    onItemClick: (location: GymLocation, source: ClickSource) -> Unit = { _, _ -> },
    onMapClick: () -> Unit = {},
) {
    Box(modifier = modifier) {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Rows are keyed by location id, so a row keeps its identity when the list is
            // reordered. Compose lazy lists throw when two items share a key, so the ids have to
            // be unique.
            items(list.value, key = { it.location.id }) { item ->
                LocationPickerListItem(item, onFavoriteClick, onItemClick)
                // A divider is drawn after every row, the last one included.
                Divider()
            }
        }
        // The button is declared after the LazyColumn inside the Box, so it is drawn on top of the
        // list at the bottom centre.
        Button(
            onClick = onMapClick,
            modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp),
        ) {
            // This receives the button's RowScope as `this`.
            ComposableSingletonsLocationPickerListKtClosure(this)
        }
    }
}

/** The location picker's bar: back, and the search field for places and gyms. */
@Composable
fun LocationPickerToolbar(
    query: String,
    onQueryChange: (String) -> Unit,
    onBack: () -> Unit,
) {
    // The text field's weight(1f) gives it all the width left over after the back button.
    Row(
        modifier = Modifier.fillMaxWidth().background(MaterialTheme.colors.primary).padding(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) {
            ComposableSingletonsLocationPickerToolbarKtClosure()
        }
        // The field is controlled: it shows only the query passed in, and typing reaches the
        // screen only through onQueryChange.
        TextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier.weight(1f).testTag("location_search"),
            placeholder = { Text(stringResource(R.string.search_locations_hint)) },
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(backgroundColor = MaterialTheme.colors.surface),
        )
    }
}

/** The "my location" button's icon on the map. */
@Composable
fun myLocationIcon() {
    Icon(
        Icons.Default.MyLocation,
        contentDescription = stringResource(R.string.my_location),
        modifier = Modifier.size(24.dp),
    )
}

/** The location picker's list, empty, in the app's theme (a placeholder while locations load). */
@Composable
fun LocationPickerViewPreview() {
    AppTheme {
        // remember keeps the same State instance across recompositions, so the preview's empty
        // list is not rebuilt each time.
        LocationPickerList(list = remember { mutableStateOf(emptyList()) })
    }
}
