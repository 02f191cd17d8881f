// Stand-in for MPAndroidChart's BarEntry (com.github.PhilJay:MPAndroidChart, not served by the registry).
package com.github.mikephil.charting.data;

/** One bar: x position and bar height y. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
