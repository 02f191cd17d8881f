// Stand-in for MPAndroidChart's AxisBase (com.github.PhilJay:MPAndroidChart, not served by the registry).
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** An axis: its label formatter, label colour and whether it is drawn. */
public class AxisBase {
    private ValueFormatter valueFormatter;
    private int textColor = Color.BLACK;
    private boolean enabled = true;

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** The formatter set, or a default one (plain numbers) when none is. */
    public ValueFormatter getValueFormatter() {
        if (valueFormatter == null) valueFormatter = new ValueFormatter();
        return valueFormatter;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
