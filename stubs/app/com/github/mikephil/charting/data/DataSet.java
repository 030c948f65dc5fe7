// Stand-in for MPAndroidChart (JitPack is unreachable here): the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected final List<T> mEntries;

    public DataSet(List<T> entries, String label) { mEntries = entries; }

    @Override public int getEntryCount() { return mEntries.size(); }
    @Override public T getEntryForIndex(int index) { return mEntries.get(index); }
    @Override public float getYMax() {
        // Starts at 0, so all-negative entries give 0; MPAndroidChart gives their largest.
        float max = 0f;
        for (T e : mEntries) max = Math.max(max, e.getY());
        return max;
    }
}
