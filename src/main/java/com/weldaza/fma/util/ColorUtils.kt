/*
 * Reads a colour from the theme by attribute, following references to its final value.
 */
package com.weldaza.fma.util

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

object ColorUtils {
    @JvmStatic
    fun getColor(context: Context, @AttrRes attr: Int): Int =
        TypedValue().also { context.theme.resolveAttribute(attr, it, true) }.data
}
