// Stand-in for MPAndroidChart's MPPointF (com.github.PhilJay:MPAndroidChart, not served by the registry).
package com.github.mikephil.charting.utils;

/** A float point. */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
