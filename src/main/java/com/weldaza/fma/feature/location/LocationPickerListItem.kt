/*
 * Renders one row of a gym location picker, with the name, address, distance and a select button
 * on the left and a favorite toggle on the right. Both taps report the row's GymLocation along
 * with ScreenIds.locationList() as the click source. The default callbacks do nothing, so the row
 * can be previewed without handlers. The row keeps no state of its own; everything it shows comes
 * from item.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.weldaza.centralymca.R
import com.weldaza.fma.core.compose.theme.AppColors
import com.weldaza.fma.util.usesMetric
import domain.GymLocation
import java.util.Locale
import breadcrumbs.ClickSource
import breadcrumbs.ScreenIds
import picker.LocationListItem

/**
 * item.distance is passed unchanged as the format argument, so it must already be the text to
 * display.
 */
@Composable
fun LocationPickerListItem(
    item: LocationListItem,
    onFavoriteClick: (location: GymLocation, clickSource: ClickSource) -> Unit = { _, _ -> },
    onItemClick: (location: GymLocation, clickSource: ClickSource) -> Unit = { _, _ -> }
) {
    // The distance line stays in the layout but is invisible when no distance is known
    val alphaDistance = if (item.distance.isNotEmpty()) 1F else 0F

    Row(
        modifier = Modifier
            .background(MaterialTheme.colors.surface)
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) gives this column whatever width the favorite column leaves, so a long name
        // or address is cut with an ellipsis instead of pushing the heart off the row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.location.name,
                color = MaterialTheme.colors.onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = item.location.address,
                color = AppColors.secondaryText(),
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The unit word follows the device's default locale through usesMetric, but the
            // distance value itself is never converted here.
            Text(
                text = if (Locale.getDefault().usesMetric) {
                    stringResource(R.string.kilometers_near_you, item.distance)
                } else {
                    stringResource(R.string.miles_near_you, item.distance)
                },
                modifier = Modifier.alpha(alphaDistance),
                color = AppColors.secondaryText(),
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Only this button selects the gym; the row background has no click handler.
            OutlinedButton(
                onClick = { onItemClick(item.location, ScreenIds.locationList()) },
                modifier = Modifier.padding(top = 12.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = MaterialTheme.colors.onSurface
                ),
                content = {
                    Text(
                        text = stringResource(id = R.string.menu_select_gym),
                        color = MaterialTheme.colors.onSurface
                    )
                }
            )
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The tap only reports the location, and the heart never flips locally. The icon
            // changes only when the caller passes an item whose location.isFavorite has changed.
            IconButton(onClick = { onFavoriteClick(item.location, ScreenIds.locationList()) }) {
                // Padding is applied before size, so the 24dp icon sits inside a 56dp box (16 + 24
                // + 16). Both imageVector and tint switch on the same isFavorite flag.
                Icon(
                    modifier = Modifier
                        .padding(16.dp)
                        .size(24.dp),
                    imageVector = if (item.location.isFavorite) { Icons.Default.Favorite } else { Icons.Default.FavoriteBorder },
                    contentDescription = "",
                    tint = if (item.location.isFavorite) { AppColors.favorite() } else { MaterialTheme.colors.onSurface }
                )
            }
        }
    }
}
