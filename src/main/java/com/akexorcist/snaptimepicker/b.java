package com.akexorcist.snaptimepicker;

import com.free.freddie.group.wastatustrack.R;

/**
 * The picker's layouts (its R.layout), taken from the app's resources.
 */
public final class b {
  public static final int layout_snap_time_picker_dialog = R.layout.layout_snap_time_picker_dialog;
  public static final int layout_snap_time_picker_number_item = R.layout.layout_snap_time_picker_number_item;
}
