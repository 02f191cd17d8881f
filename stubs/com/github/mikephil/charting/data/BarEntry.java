// Stand-in for MPAndroidChart's BarEntry (com.github.PhilJay:MPAndroidChart, not served by the registry).
package com.github.mikephil.charting.data;

import k.d.a.a.c.o_2;

/** One bar: x position and bar height y. */
public class BarEntry extends o_2 {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
