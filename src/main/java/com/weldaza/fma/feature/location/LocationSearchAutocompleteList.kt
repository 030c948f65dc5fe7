/*
 * Shows autocomplete suggestions as a lazily composed, scrollable column of rows, and sends the
 * tapped item back through onItemClick.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import picker.AutocompleteItem

@Composable
fun LocationSearchAutocompleteList(
    modifier: Modifier = Modifier,
    list: List<AutocompleteItem> = emptyList(),
    onItemClick: (AutocompleteItem) -> Unit = {}
) {
    LazyColumn(modifier = modifier) {
        // An empty list draws nothing; otherwise every row, the last included, is followed by a
        // divider.
        items(list) { item ->
            LocationSearchAutocompleteListItem(
                item = item,
                onItemClick = onItemClick
            )
            Divider()
        }
    }
}
