// Stand-in for MPAndroidChart's BarData (com.github.PhilJay:MPAndroidChart, not served by the registry).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets of a bar chart plus the bar width (a fraction of the x step). */
public class BarData {
    private final List<BarDataSet> sets = new ArrayList<>();
    private float barWidth = 0.85f;

    public BarData(BarDataSet... sets) {
        if (sets != null) this.sets.addAll(Arrays.asList(sets));
    }

    public BarDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < sets.size() ? sets.get(index) : null;
    }

    public int getDataSetCount() {
        return sets.size();
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** Largest y over all sets, 0 when there are none. */
    public float getYMax() {
        float max = 0f;
        boolean any = false;
        for (BarDataSet s : sets) {
            if (s.getEntryCount() == 0) continue;
            max = any ? Math.max(max, s.getYMax()) : s.getYMax();
            any = true;
        }
        return max;
    }
}
