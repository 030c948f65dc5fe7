package com.weldaza.fma.core.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val brandColors = lightColors(
    primary = Color(0xFF0060AF),
    primaryVariant = Color(0xFF004A87),
    secondary = Color(0xFF00AEEF),
)

/** The app's Compose theme: Material with the club's brand colours. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(colors = brandColors, content = content)
}

/** The app's colours beyond Material's. */
object AppColors {
    @Composable
    fun secondaryText(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f)

    /** A favourite location's heart. */
    @Composable
    fun favorite(): Color = Color(0xFFE0245E)

    @Composable
    fun chipBackground(): Color = MaterialTheme.colors.primary.copy(alpha = 0.12f)

    @Composable
    fun chipText(): Color = MaterialTheme.colors.primary

    /** A price in the buy screens. */
    @Composable
    fun priceColor(): Color = MaterialTheme.colors.onSurface
}
