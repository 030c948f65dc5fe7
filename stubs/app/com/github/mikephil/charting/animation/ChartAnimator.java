// Stand-in for MPAndroidChart (JitPack is unreachable here): the members the app calls.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseY() { return 1f; }
}
