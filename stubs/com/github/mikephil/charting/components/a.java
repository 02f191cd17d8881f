// Stand-in for MPAndroidChart's AxisBase (com.github.PhilJay:MPAndroidChart, not served by the registry), under the obfuscated name the app uses.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** An axis: its label formatter, label colour and whether it is drawn. */
public class a {
    private k.d.a.a.d.d valueFormatter;
    private int textColor = Color.BLACK;
    private boolean enabled = true;

    public void setValueFormatter(k.d.a.a.d.d formatter) {
        this.valueFormatter = formatter;
    }

    /** The formatter set, or a default one (plain numbers) when none is. */
    public k.d.a.a.d.d getValueFormatter() {
        if (valueFormatter == null) valueFormatter = new k.d.a.a.d.d();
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
