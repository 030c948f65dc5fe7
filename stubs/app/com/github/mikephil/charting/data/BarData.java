// Stand-in for MPAndroidChart (JitPack is unreachable here): the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarData extends ChartData<IBarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) { super(dataSets); }

    public float getBarWidth() { return mBarWidth; }

    public float getGroupWidth(float groupSpace, float barSpace) {
        return mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mDataSets.size() <= 1) throw new RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.");
        float interval = getGroupWidth(groupSpace, barSpace);
        for (int i = 0; i < getMaxEntryCountSet().getEntryCount(); i++) {
            float x = fromX + i * interval + groupSpace / 2f;
            for (IBarDataSet set : mDataSets) {
                x += barSpace / 2f + mBarWidth / 2f;
                // MPAndroidChart skips an entry that getEntryForIndex returns as null; this stub
                // calls setX on it without checking.
                if (i < set.getEntryCount()) set.getEntryForIndex(i).setX(x);
                x += mBarWidth / 2f + barSpace / 2f;
            }
        }
        notifyDataChanged();
    }
}
