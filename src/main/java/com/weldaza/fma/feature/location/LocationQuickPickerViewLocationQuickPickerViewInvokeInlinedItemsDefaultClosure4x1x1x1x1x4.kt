/*
 * Renders one row of a lazy list of locations: it takes the item at the given index, marks it as
 * current when its id equals currentLocationId, and draws a divider inset 20dp on each side below
 * it.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import domain.GymLocation as LocationItem

class LocationQuickPickerViewLocationQuickPickerViewInvokeInlinedItemsDefaultClosure4x1x1x1x1x4(
    private val items: List<LocationItem>,
    private val currentLocationId: Long,
    private val onFavoriteClick: (LocationItem) -> Unit,
    private val onItemClick: (LocationItem) -> Unit,
    private val dirty: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException when index is outside items, so callers must pass
        // indices below items.size.
        val current = items[index]
        LocationQuickPickerListItem(
            current,
            current.id == currentLocationId,
            onFavoriteClick,
            onItemClick,
        )
        Divider(modifier = Modifier.padding(horizontal = 20.dp))
    }
}
