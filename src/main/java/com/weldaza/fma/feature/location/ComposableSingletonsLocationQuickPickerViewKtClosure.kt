/*
 * Renders the view-other-locations button text at a fixed 16.sp and medium weight.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.weldaza.centralymca.R

/** Label of the "view other locations" button. */
internal object ComposableSingletonsLocationQuickPickerViewKtClosure {

  @Composable
  operator fun invoke(brandButtonScope: RowScope) {
    // With no color argument, Text uses the current LocalContentColor, which the enclosing button
    // can set.
    Text(
            stringResource(R.string.view_other_locations),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
    )
  }
}
