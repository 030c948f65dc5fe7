// Stand-in for MPAndroidChart (PhilJay, on JitPack, which is not reachable here): the members the app calls.
package com.github.mikephil.charting.data;

/** One value of a data set: [y] at [x]. */
public class Entry {
    private float x;
    private float y;

    public Entry(float x, float y) { this.x = x; this.y = y; }

    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
}
