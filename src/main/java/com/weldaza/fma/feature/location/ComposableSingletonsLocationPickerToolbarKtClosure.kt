/*
 * Draws the location picker toolbar's back-arrow icon, tinted onPrimary to contrast with a
 * primary-colored bar.
 */
package com.weldaza.fma.feature.location

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.weldaza.centralymca.R

/** Back arrow icon of the location picker toolbar. */
internal object ComposableSingletonsLocationPickerToolbarKtClosure {

  @Composable
  operator fun invoke() {
    // The localized back string serves as the content description, giving accessibility services a
    // label; without a size modifier, the icon's default size applies.
    Icon(
            Icons.Default.ArrowBack,
            contentDescription = stringResource(R.string.back),
            tint = MaterialTheme.colors.onPrimary
    )
  }
}
