package theme

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/** Colours of the app's theme. */
object SystemColor {
    fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) value.data else Color.BLACK
    }

    fun getTintedDrawable(context: Context, color: Int, @DrawableRes res: Int): Drawable? =
        ContextCompat.getDrawable(context, res)?.mutate()?.also { DrawableCompat.setTint(it, color) }
}
