/*
 * Chart marker that appears over a highlighted entry and shows a day-and-month label and a minutes
 * count. The entry's x value is rounded to an index into the given list of date strings. That
 * string is parsed into an English ordinal day and a short month name, and the y value is rounded
 * to whole minutes. getOffset places the marker centred above the touched point.
 */
package com.peltatec.wasttracker.ui.histroy;

import android.content.Context;
import android.widget.TextView;

import com.free.freddie.group.wastatustrack.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class CustomMarkerView extends MarkerView {

  private final TextView dateText;
  private final TextView minutesText;
  /**
   * May be null, in which case the entry index is shown instead of a date; when present, it needs
   * a string for every index the chart can highlight.
   */
  private final List<String> dates;
  private final String[] monthNames = {
    "Jan", "Feb", "Mar", "Apr", "May", "Jun",
    "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
  };

  public CustomMarkerView(Context context, ValueFormatter formatter, List<String> dates) {
    super(context, R.layout.custom_marker_view);
    this.dates = dates;
    dateText = findViewById(R.id.tvContent);
    minutesText = findViewById(R.id.tvContent2);
  }

  // Shows the date and minutes of the highlighted entry; without dates,
  // shows the minutes and the entry index instead.
  @Override
  public void refreshContent(Entry e, Highlight highlight) {
    // An x of 4.0 rounds to index 4, so the fifth date string labels the fifth entry.
    int index = Math.round(e.getX());
    if (dates != null) {
      // dates are "year-month-day" strings
      String[] fullDate = dates.get(index).split("-");
      String month = fullDate[1];
      String day = fullDate[2];
      int i = Integer.parseInt(month);
      // A month part of "03" parses to 3 and selects monthNames[2], "Mar".
      String monthName = monthNames[i - 1];
      String ordinal;
      int d = Integer.parseInt(day);
      // Day 22 gives "nd" and day 3 gives "rd", while 11, 12 and 13 fall through to "th" as
      // English ordinals require.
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
      // A day of 22 in month 03 yields "22nd Mar", with a newline after it.
      String resultDate = d + ordinal + " " + monthName + "\n";
      dateText.setText(resultDate);
      minutesText.setText(Math.round(e.getY()) + " " + getResources().getString(R.string.minutes));
    } else {
      dateText.setText(Math.round(e.getY()) + " " + getResources().getString(R.string.minutes) +"\n");
      minutesText.setText(index+"");
    }
    super.refreshContent(e, highlight);
  }

  @Override
  public MPPointF getOffset() {
    // Shifting left by half the width and up by the full height centres the marker horizontally,
    // with its bottom edge on the point.
    return new MPPointF(-(getWidth() / 2), -getHeight());
  }
}
