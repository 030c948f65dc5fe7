// Stand-in for MPAndroidChart (PhilJay, on JitPack, which is not reachable here): the members the app calls.
package com.github.mikephil.charting.animation;

/** How far a chart's appearing animation has got: here charts appear at once. */
public class ChartAnimator {
    public float getPhaseY() { return 1f; }
}
