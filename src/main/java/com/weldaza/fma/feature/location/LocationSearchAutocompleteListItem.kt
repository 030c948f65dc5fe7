/*
 * Draws one autocomplete suggestion as a full-width two-line column, with the primary text at 16sp
 * above the secondary text at 12sp. A tap reports the same item through onItemClick, which does
 * nothing by default.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import picker.AutocompleteItem

@Composable
fun LocationSearchAutocompleteListItem(
    item: AutocompleteItem,
    onItemClick: (AutocompleteItem) -> Unit = {},
) {
    // Order matters: clickable and background come before padding, so the touch area and the
    // surface colour both cover the 16dp padding, not just the text.
    Column(
        modifier = Modifier.clickable { onItemClick(item) }
            .background(MaterialTheme.colors.surface)
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(vertical = 16.dp, horizontal = 16.dp),
    ) {
        Text(
            text = item.primaryText,
            color = MaterialTheme.colors.onSurface,
            fontSize = 16.sp,
        )
        Text(
            text = item.secondaryText,
            color = MaterialTheme.colors.onSurface,
            fontSize = 12.sp,
        )
    }
}
