// Stand-in for MPAndroidChart (PhilJay, on JitPack, which is not reachable here): the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.List;

/** A labelled list of entries. */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected final List<T> mEntries;
    private final String label;

    public DataSet(List<T> entries, String label) { mEntries = entries; this.label = label; }

    @Override public int getEntryCount() { return mEntries.size(); }
    @Override public T getEntryForIndex(int index) { return mEntries.get(index); }
    @Override public String getLabel() { return label; }
    @Override public float getYMax() {
        float max = 0f;
        for (T e : mEntries) max = Math.max(max, e.getY());
        return max;
    }
}
