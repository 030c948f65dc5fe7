package units

import android.util.DisplayMetrics
import android.util.TypedValue
import kotlin.math.roundToInt

/** [dp] density-independent pixels in whole pixels of a screen with [displayMetrics]. */
fun dpToPx(displayMetrics: DisplayMetrics, dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics).roundToInt()
