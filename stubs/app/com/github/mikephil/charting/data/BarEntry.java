// Stand-in for MPAndroidChart (PhilJay, on JitPack, which is not reachable here): the members the app calls.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) { super(x, y); }
}
