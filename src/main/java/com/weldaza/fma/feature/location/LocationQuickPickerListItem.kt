/*
 * Renders one row of a location picker list with the location's name and address, an optional chip
 * marking it as the current location, and a favorite toggle icon. The composable holds no state of
 * its own. It reads name, address and isFavorite from the item it is given and reports taps back
 * through two callbacks, so the caller must pass in an updated item before the favorite icon
 * changes. Tapping the row body calls onItemClick, and tapping the icon button calls
 * onFavoriteClick.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.weldaza.centralymca.R
import com.weldaza.fma.core.compose.theme.AppColors
import domain.GymLocation as LocationItem

/**
 * Both callbacks default to no-ops, so a caller can show a row that ignores taps, and
 * isCurrentLocation defaults to false, which hides the chip.
 */
@Composable
fun LocationQuickPickerListItem(
    item: LocationItem,
    isCurrentLocation: Boolean = false,
    onFavoriteClick: (LocationItem) -> Unit = {},
    onItemClick: (LocationItem) -> Unit = {},
) {
    // The clickable modifier sits on the full-width row, so taps anywhere outside the icon button
    // select the location, including the padding areas.
    Row(
        modifier = Modifier
            .background(color = MaterialTheme.colors.surface)
            .wrapContentHeight()
            .fillMaxWidth()
            .clickable {
                onItemClick(item)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The weight(1f) makes this column take only the width left after the chip and icon button
        // are measured, so a long name or address is cut off with an ellipsis rather than pushing
        // the favorite button out of the row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 16.dp, end = 0.dp, bottom = 16.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.name,
                color = MaterialTheme.colors.onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = item.address,
                modifier = Modifier
                    .padding(top = 4.dp),
                color = AppColors.secondaryText(),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // The chip's 16dp top padding matches the column's top padding, so with the row aligned to
        // Top the chip lines up with the name text.
        if (isCurrentLocation) {
            Box(
                modifier = Modifier
                    .padding(start = 8.dp, top = 16.dp)
                    .clip(MaterialTheme.shapes.small)
                    .background(AppColors.chipBackground()),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(R.string.current_location_hint),
                    modifier = Modifier.padding(6.dp),
                    color = AppColors.chipText(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // Both the icon shape and its tint come from item.isFavorite: a filled icon in the
        // favorite color when true, and an outlined icon in onSurface when false.
        IconButton(onClick = { onFavoriteClick(item) }) {
            Icon(
                imageVector = if (item.isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 12.dp, top = 16.dp, end = 20.dp, bottom = 18.dp)
                    .size(24.dp),
                tint = if (item.isFavorite) AppColors.favorite() else MaterialTheme.colors.onSurface,
            )
        }
    }
}
