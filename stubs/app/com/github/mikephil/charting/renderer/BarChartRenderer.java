// Stand-in for MPAndroidChart (JitPack is unreachable here): the members the app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends DataRenderer {
    private final BarChart mChart;

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getData();
        RectF area = mViewPortHandler.getContentRect();
        float span = data.getXMax() - data.getXMin() + 1f;
        if (data.getYMax() <= 0f) return;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                // Each bar starts at its x here, where MPAndroidChart centres it on x; all bars
                // also share one paint colour instead of their set's.
                float left = area.left + (e.getX() - data.getXMin()) / span * area.width();
                float top = area.bottom - e.getY() / data.getYMax() * area.height() * mAnimator.getPhaseY();
                c.drawRect(left, top, left + data.getBarWidth() / span * area.width(), area.bottom, mRenderPaint);
            }
        }
    }
}
