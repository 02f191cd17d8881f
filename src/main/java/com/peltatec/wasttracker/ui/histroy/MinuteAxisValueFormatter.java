/*
 * Labels a chart axis with the value rounded to whole minutes, so 12.6 becomes "13 mins".
 */
package com.peltatec.wasttracker.ui.histroy;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class MinuteAxisValueFormatter extends ValueFormatter {

  @Override
  public String getAxisLabel(float value, AxisBase axis) {
    return Math.round(value) + " mins";
  }
}
