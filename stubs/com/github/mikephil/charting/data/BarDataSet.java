// Stand-in for MPAndroidChart's BarDataSet (com.github.PhilJay:MPAndroidChart, not served by the registry).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A labelled list of bar entries drawn in one colour. */
public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : new ArrayList<>(entries);
        this.label = label;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public List<BarEntry> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** Smallest y of the entries, 0 when empty. */
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (BarEntry e : entries) min = Math.min(min, e.getY());
        return entries.isEmpty() ? 0f : min;
    }

    /** Largest y of the entries, 0 when empty. */
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (BarEntry e : entries) max = Math.max(max, e.getY());
        return entries.isEmpty() ? 0f : max;
    }
}
