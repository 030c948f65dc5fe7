/*
 * Loads a drawable resource and tints it with a colour resource, returning null when the drawable
 * can't be loaded.
 */
package com.weldaza.fma.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/** Icons in a colour of the app's palette. */
class DrawableTinter {
    fun getTintedDrawable(context: Context, @DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable? =
        AppCompatResources.getDrawable(context, drawableRes)?.mutate()?.also {
            DrawableCompat.setTint(it, ContextCompat.getColor(context, colorRes))
        }
}
