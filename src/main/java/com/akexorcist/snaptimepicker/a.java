package com.akexorcist.snaptimepicker;

import com.free.freddie.group.wastatustrack.R;

/**
 * The picker's view ids (its R.id), taken from the app's resources.
 */
public final class a {
  public static final int button_cancel = R.id.button_cancel;
  public static final int button_confirm = R.id.button_confirm;
  public static final int layout_time_container = R.id.layout_time_container;
  public static final int recycler_view_hour = R.id.recycler_view_hour;
  public static final int recycler_view_minute = R.id.recycler_view_minute;
  public static final int snap_time_picker_barrier_bottom = R.id.snap_time_picker_barrier_bottom;
  public static final int text_view_time_prefix = R.id.text_view_time_prefix;
  public static final int text_view_time_suffix = R.id.text_view_time_suffix;
  public static final int text_view_title = R.id.text_view_title;
  public static final int view_selected_value_area = R.id.view_selected_value_area;
  public static final int textViewNumber = R.id.textViewNumber;
}
