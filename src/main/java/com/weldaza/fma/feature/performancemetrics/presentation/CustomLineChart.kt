package com.weldaza.fma.feature.performancemetrics.presentation

import android.content.Context
import android.util.AttributeSet
import b6.CustomChart
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.data.LineData

/**
 * Custom implementation of [BarLineChartBase] that uses the [CustomLineChartRenderer] as renderer.
 */
class CustomLineChart @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : BarLineChartBase<LineData>(context, attributeSet, defStyle), CustomChart {

    override fun getLineData(): LineData = mData

    // Releases the custom renderer before the view is detached.
    override fun onDetachedFromWindow() {
        (mRenderer as? CustomLineChartRenderer)?.release()
        // The release runs before the base detach logic. A renderer of any other type is left
        // untouched.
        super.onDetachedFromWindow()
    }

    override fun init() {
        super.init()
        // Set after super.init(), so the animator and viewport handler given to the renderer
        // already exist.
        renderer = CustomLineChartRenderer(this, mAnimator, mViewPortHandler)
    }
}
