package com.weldaza.fma.core.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.weldaza.centralymca.R

/** The app's Compose theme: its brand colours on Material. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = lightColors(primary = colorResource(R.color.brandPrimary), secondary = colorResource(R.color.brandSecondary)),
        content = content,
    )
}

/** Colours of the app's palette for Compose. */
object AppColors {
    @Composable
    fun priceColor(): Color = colorResource(R.color.priceColor)
}
