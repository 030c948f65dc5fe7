/*
 * Renders the label of a map item's select-this-location button in the theme's button typography.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.weldaza.centralymca.R

/** Label of the "select this location" button in a map item. */
internal object ComposableSingletonsLocationPickerMapItemKtClosure {

  @Composable
  operator fun invoke(outlinedButtonScope: RowScope) {
    // A single line with ellipsis overflow means a long localized string is cut short instead of
    // wrapping and growing the button.
    Text(
            stringResource(R.string.select_this_location),
            style = MaterialTheme.typography.button,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
    )
  }
}
