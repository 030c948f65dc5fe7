// Stand-in for MPAndroidChart (PhilJay, on JitPack, which is not reachable here): the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) { super(context); }

    @Override
    protected void init() {
        super.init();
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }
}
