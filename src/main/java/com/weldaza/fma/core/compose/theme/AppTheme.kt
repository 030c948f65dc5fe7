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

    /** The background of an input field. */
    @Composable
    fun inputBackground(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.06f)

    @Composable
    fun iconTint(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f)

    @Composable
    fun secondaryText(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f)

    /** A favourite location's heart. */
    @Composable
    fun favorite(): Color = Color(0xFFE0245E)

    @Composable
    fun chipBackground(): Color = MaterialTheme.colors.primary.copy(alpha = 0.12f)

    @Composable
    fun chipText(): Color = MaterialTheme.colors.primary
}
