package com.weldaza.fma.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/** Drawables coloured by the theme of the context they are made for. */
object ThemeDrawables {

    /** A star check box's background (empty / filled star), tinted with the theme's colorAccent. */
    fun checkboxBackground(context: Context): Drawable {
        val star = ContextCompat.getDrawable(context, android.R.drawable.btn_star)!!.mutate()
        val accent = TypedValue()
        if (context.theme.resolveAttribute(android.R.attr.colorAccent, accent, true)) {
            DrawableCompat.setTint(star, accent.data)
        }
        return star
    }
}
