package com.akexorcist.snaptimepicker.g;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of one inflated picker dialog. Every field is non-null in any instance, because
 * a(View) throws before construction if any lookup fails.
 */
public final class a {
  private final FrameLayout a_4;

  public final Button b_3;

  public final Button c;

  public final LinearLayout d;

  public final RecyclerView e;

  public final RecyclerView f;

  public final Barrier g;

  public final TextView h;

  public final TextView i;

  public final TextView j;

  public final View k;

  /**
   * Private so that instances come only from a(View), after every view has been found.
   */
  private a(FrameLayout rootView, Button buttonCancel,
      Button buttonConfirm, LinearLayout layoutTimeContainer,
      RecyclerView recyclerViewHour, RecyclerView recyclerViewMinute,
      Barrier snapTimePickerBarrierBottom, TextView textViewTimePrefix,
      TextView textViewTimeSuffix, TextView textViewTitle,
      View viewSelectedValueArea) {
    this.a_4 = rootView;
    this.b_3 = buttonCancel;
    this.c = buttonConfirm;
    this.d = layoutTimeContainer;
    this.e = recyclerViewHour;
    this.f = recyclerViewMinute;
    this.g = snapTimePickerBarrierBottom;
    this.h = textViewTimePrefix;
    this.i = textViewTimeSuffix;
    this.j = textViewTitle;
    this.k = viewSelectedValueArea;
  }

  public FrameLayout b() {
    return a_4;
  }

  /**
   * Inflates with no parent, so the root is attached nowhere.
   */
  public static a c(LayoutInflater inflater) {
    return d(inflater, null, false);
  }

  /**
   * Passing attachToParent as true with a null parent throws NullPointerException at addView.
   */
  public static a d(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with false and attaches by hand afterward. With true, inflate would return the
    // parent, and the lookups below would then run on the parent instead of on this layout's root.
    View root = inflater.inflate(com.akexorcist.snaptimepicker.b.layout_snap_time_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return a(root);
  }

  /**
   * Looks up the views in a fixed order and stops at the first one not found. The root itself must
   * be a FrameLayout, or the cast at construction throws ClassCastException.
   */
  public static a a(View rootView) {
    // Set again before each lookup, so after a break it holds the ID of the view that was missing.
    int id;
    missingId: {
      id = com.akexorcist.snaptimepicker.a.button_cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = com.akexorcist.snaptimepicker.a.button_confirm;
      Button buttonConfirm = rootView.findViewById(id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = com.akexorcist.snaptimepicker.a.layout_time_container;
      LinearLayout layoutTimeContainer = rootView.findViewById(id);
      if (layoutTimeContainer == null) {
        break missingId;
      }

      id = com.akexorcist.snaptimepicker.a.recycler_view_hour;
      RecyclerView recyclerViewHour = rootView.findViewById(id);
      if (recyclerViewHour == null) {
        break missingId;
      }

      id = com.akexorcist.snaptimepicker.a.recycler_view_minute;
      RecyclerView recyclerViewMinute = rootView.findViewById(id);
      if (recyclerViewMinute == null) {
        break missingId;
      }

      id = com.akexorcist.snaptimepicker.a.snap_time_picker_barrier_bottom;
      Barrier snapTimePickerBarrierBottom = rootView.findViewById(id);
      if (snapTimePickerBarrierBottom == null) {
        break missingId;
      }

      id = com.akexorcist.snaptimepicker.a.text_view_time_prefix;
      TextView textViewTimePrefix = rootView.findViewById(id);
      if (textViewTimePrefix == null) {
        break missingId;
      }

      id = com.akexorcist.snaptimepicker.a.text_view_time_suffix;
      TextView textViewTimeSuffix = rootView.findViewById(id);
      if (textViewTimeSuffix == null) {
        break missingId;
      }

      id = com.akexorcist.snaptimepicker.a.text_view_title;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = com.akexorcist.snaptimepicker.a.view_selected_value_area;
      View viewSelectedValueArea = rootView.findViewById(id);
      if (viewSelectedValueArea == null) {
        break missingId;
      }

      return new a((FrameLayout) rootView, buttonCancel, buttonConfirm,
          layoutTimeContainer, recyclerViewHour, recyclerViewMinute, snapTimePickerBarrierBottom,
          textViewTimePrefix, textViewTimeSuffix, textViewTitle, viewSelectedValueArea);
    }
    // Only the first missing view is reported; the views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
