/*
 * Stores a HistroyTrackFragment's two bar charts, bar_chart and bar_day_chart, in mBarChart and
 * mBarDayChart. There are no click handlers, so unbind only nulls these two fields and marks the
 * binding as cleared.
 */
package com.peltatec.wasttracker.ui.histroy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.freddie.group.wastatustrack.R;
import com.github.mikephil.charting.charts.BarChart;

public final class HistroyTrackFragment_ViewBinding implements Unbinder {
  private HistroyTrackFragment target;

  public HistroyTrackFragment_ViewBinding(HistroyTrackFragment target, View source) {
    this.target = target;

    // Both lookups cast to BarChart, so each id must refer to a chart view of that type in the
    // layout.
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'mBarChart'", BarChart.class);
    target.mBarDayChart = Utils.findRequiredViewAsType(source, R.id.bar_day_chart, "field 'mBarDayChart'", BarChart.class);
  }

  @Override
  public void unbind() {
    HistroyTrackFragment target = this.target;
    // A second unbind throws here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarChart = null;
    target.mBarDayChart = null;
  }
}
