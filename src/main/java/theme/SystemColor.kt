/*
 * Reads colours from the context's theme, giving black when an attribute isn't set, and makes
 * tinted drawables.
 */
package theme

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.core.content.ContextCompat

/** Colours of the app's theme. */
object SystemColor {
    fun getColorFromAttr(context: Context, attr: Int): Int =
        TypedValue().let { if (context.theme.resolveAttribute(attr, it, true)) it.data else Color.BLACK }

    /**
     * mutate() keeps the tint from reaching other drawables loaded from the same resource.
     */
    fun getTintedDrawable(context: Context, color: Int, res: Int) = ContextCompat.getDrawable(context, res)?.mutate()?.apply { setTint(color) }
}
