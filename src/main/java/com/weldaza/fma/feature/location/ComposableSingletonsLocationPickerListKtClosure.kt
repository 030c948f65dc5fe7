/*
 * Renders a button's content: a 24.dp outlined map icon followed by the map-view label, both
 * tinted onPrimary so they stand out on a primary-colored button. The object is stateless and is
 * invoked like a function from inside a RowScope, so the icon and text are placed side by side in
 * call order.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Map
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.weldaza.centralymca.R

/** Content of the "map view" button: map icon followed by its label. */
internal object ComposableSingletonsLocationPickerListKtClosure {

  @Composable
  operator fun invoke(brandButtonScope: RowScope) {
    Icon(
            Icons.Outlined.Map,
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colors.onPrimary
    )
    // The 8.dp start padding is the only gap between icon and label; size and weight are fixed
    // here, not taken from a typography style.
    Text(
            stringResource(R.string.map_view),
            modifier = Modifier.padding(
                    start = 8.dp
            ),
            color = MaterialTheme.colors.onPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
    )
  }
}
