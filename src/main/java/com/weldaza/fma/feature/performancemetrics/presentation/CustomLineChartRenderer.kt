/*
 * Renders line charts by drawing each data set as one stroked path. Entries are scaled into the
 * viewport's content rectangle, and the y values are scaled by the animator's phase. The chart
 * reference can be dropped with release, after which drawing does nothing.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import b6.CustomChart
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.renderer.DataRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/** Draws each line data set of [chart] as a path through its entries; [release] lets the chart go. */
class CustomLineChartRenderer(
    private var chart: CustomChart?,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler,
) : DataRenderer(animator, viewPortHandler) {
    /**
     * One path is reused for every data set and reset before each.
     */
    private val path = Path()

    init {
        // Stroke style makes each path an outline, not a filled shape.
        mRenderPaint.style = Paint.Style.STROKE
        mRenderPaint.strokeWidth = 4f
    }

    override fun drawData(c: Canvas) {
        val data = chart?.getLineData() ?: return
        val area = mViewPortHandler.contentRect
        // A minimum span of 1 avoids dividing by zero when every entry has the same x.
        val span = (data.xMax - data.xMin).coerceAtLeast(1f)
        // Also avoids dividing by zero or a negative yMax; such data draws nothing.
        if (data.yMax <= 0f) return
        for (set in data.dataSets) {
            path.reset()
            for (i in 0 until set.entryCount) {
                val e = set.getEntryForIndex(i)
                // For xMin 0 and xMax 60, an entry at x 30 lands at the middle of the content
                // width.
                val x = area.left + (e.x - data.xMin) / span * area.width()
                // With yMax 200, y 100 and phaseY 1, the point sits at mid-height; with phaseY 0.5
                // it sits at a quarter of the height.
                val y = area.bottom - e.y / data.yMax * area.height() * mAnimator.phaseY
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            c.drawPath(path, mRenderPaint)
        }
    }

    fun release() {
        path.reset()
        chart = null
    }
}
