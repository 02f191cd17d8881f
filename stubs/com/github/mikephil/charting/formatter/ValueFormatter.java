// Stand-in for MPAndroidChart's ValueFormatter (com.github.PhilJay:MPAndroidChart, not served by the registry).
package com.github.mikephil.charting.formatter;

/** Turns an axis value into its label. */
public class ValueFormatter {
    /** By default the plain number. */
    public String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
        return String.valueOf(value);
    }
}
