package com.peltatec.wasttracker.ui.histroy;

public class MinuteAxisValueFormatter extends k.d.a.a.d.d {

  @Override
  public String a(float value, com.github.mikephil.charting.components.a axis) {
    // Rounds to whole minutes, e.g. 12.6 gives "13 mins".
    return Math.round(value) + " mins";
  }
}
