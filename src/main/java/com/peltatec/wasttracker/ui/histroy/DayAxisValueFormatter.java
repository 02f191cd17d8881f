/*
 * Axis label formatter that turns a bar's x value into a day label such as "22nd Mar". It looks
 * the value up in the ascending list of recent dates that DateUtils returns when the formatter is
 * built. Values outside that list get an empty label.
 */
package com.peltatec.wasttracker.ui.histroy;

import com.peltatec.wasttracker.util.DateUtils;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class DayAxisValueFormatter extends ValueFormatter {

  private final BarLineChartBase<?> chart;
  private List<String> dates;
  private final String[] monthNames = {
    "Jan", "Feb", "Mar", "Apr", "May", "Jun",
    "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
  };

  public DayAxisValueFormatter(BarLineChartBase<?> chart) {
    this.chart = chart;
    // The list is fetched once here, so the labels follow the dates as they stood when the
    // formatter was built.
    dates = DateUtils.getRecentDatesAscending();
  }

  @Override
  public String getAxisLabel(float value, AxisBase axis) {
    // Axis values are floats, so 1.6 and 2.4 both round to index 2.
    int index = Math.round(value);
    if (index < 0) return "";
    if (index < dates.size()) {
      // dates are "year-month-day" strings
      String[] fullDate = dates.get(index).split("-");
      String month = fullDate[1];
      String day = fullDate[2];
      int i = Integer.parseInt(month);
      String monthName = monthNames[i - 1];
      String ordinal;
      int d = Integer.parseInt(day);
      switch (d) {
        case 1:
        case 21:
        case 31:
          ordinal = "st";
          break;
        case 2:
        case 22:
          ordinal = "nd";
          break;
        case 3:
        case 23:
          ordinal = "rd";
          break;
        default:
          ordinal = "th";
          break;
      }
      // Uses the same parsing and ordinal rules as the marker view, so the axis label and the
      // marker date match.
      return d+ordinal + " " +monthName;
    }else {
      return "";
    }
  }
}
