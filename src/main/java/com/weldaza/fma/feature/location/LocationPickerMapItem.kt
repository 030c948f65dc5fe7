/*
 * Renders one gym location as a rounded card for the map-based location picker, showing its name,
 * address, distance and a favorite heart. Each tap target reports to a separate callback that the
 * caller supplies: the card body focuses the location, the outlined button opens its classes, and
 * the heart toggles the favorite. The card keeps no state of its own, so everything shown comes
 * from the passed LocationListItem.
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
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import breadcrumbs.ClickSource
import breadcrumbs.ScreenIds
import com.weldaza.centralymca.R
import com.weldaza.fma.core.compose.theme.AppColors
import com.weldaza.fma.util.usesMetric
import domain.GymLocation
import picker.LocationListItem
import java.util.Locale

/**
 * Every callback defaults to a no-op, so callers pass only the ones they handle. The button and
 * heart callbacks also get ScreenIds.locationPickerMap() as the click source, while the focus
 * callback gets only the location.
 */
@Composable
fun LocationPickerMapItem(
  item: LocationListItem,
  onFocusLocation: (GymLocation) -> Unit = {},
  onFavoriteClick: (GymLocation, ClickSource) -> Unit = { _, _ -> },
  onItemClick: (GymLocation, ClickSource) -> Unit = { _, _ -> }
) {
  // The distance line stays in the layout but is hidden when no distance is known
  val distanceAlpha = if (item.distance.isNotEmpty()) 1f else 0f
  // Clipping before background and clickable rounds both the surface fill and the touch ripple to
  // 10dp corners. Taps not taken by the button or the heart fall through to onFocusLocation.
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .wrapContentHeight()
      .clip(RoundedCornerShape(10.dp))
      .background(MaterialTheme.colors.surface)
      .clickable { onFocusLocation(item.location) },
    contentAlignment = Alignment.TopStart
  ) {
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.Top,
    ) {
      // weight(1f) gives the text column whatever width the heart column leaves, so long names and
      // addresses are cut with an ellipsis instead of pushing the heart off the card.
      Column(
        modifier = Modifier
          .padding(16.dp)
          .weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        Text(
          text = item.location.name,
          color = MaterialTheme.colors.onSurface,
          fontSize = 16.sp,
          fontWeight = FontWeight.Medium,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
        )

        Text(
          text = item.location.address,
          color = AppColors.secondaryText(),
          fontSize = 16.sp,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
        )

        // The unit follows the device's default locale rather than the location. item.distance
        // goes unchanged into the resource's format argument, so it must already be a formatted
        // string.
        val unit =
          if (Locale.getDefault().usesMetric) stringResource(R.string.kilometers_near_you, item.distance)
          else stringResource(R.string.miles_near_you, item.distance)
        // Fading with alpha instead of dropping the Text keeps its height, so cards with and
        // without a distance are the same size.
        Text(
          text = unit,
          modifier = Modifier.alpha(distanceAlpha),
          color = AppColors.secondaryText(),
          fontSize = 16.sp,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
        )

        OutlinedButton(
          onClick = { onItemClick(item.location, ScreenIds.locationPickerMap()) },
          modifier = Modifier.padding(top=12.dp),
          colors = ButtonDefaults.outlinedButtonColors(
            contentColor = MaterialTheme.colors.onSurface
          )) {
          Text(text = stringResource(R.string.view_classes))
        }

      }

      Column() {
        // The heart only reports the click; the icon changes only when a new item with an updated
        // isFavorite is passed in.
        IconButton(onClick = {
          onFavoriteClick(item.location, ScreenIds.locationPickerMap())
        }) {
          // A favorite shows the filled heart in AppColors.favorite(), and any other location
          // shows the outline in onSurface.
          Icon(
            imageVector = if (item.location.isFavorite)
              Icons.Default.Favorite
            else Icons.Default.FavoriteBorder,
            contentDescription = "",
            modifier = Modifier
              .padding(16.dp)
              .size(24.dp),
            tint = if (item.location.isFavorite)
              AppColors.favorite()
            else MaterialTheme.colors.onSurface
          )
        }
      }
    }
  }

}
