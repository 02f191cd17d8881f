package com.akexorcist.snaptimepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.snaptimepicker.R;

/**
 * Holds the views of one inflated picker dialog. Every field is non-null in any instance, because
 * bind(View) throws before construction if any lookup fails.
 */
public final class LayoutSnapTimePickerDialogBinding {
  private final FrameLayout rootView;

  public final Button buttonCancel;

  public final Button buttonConfirm;

  public final LinearLayout layoutTimeContainer;

  public final RecyclerView recyclerViewHour;

  public final RecyclerView recyclerViewMinute;

  public final Barrier snapTimePickerBarrierBottom;

  public final TextView textViewTimePrefix;

  public final TextView textViewTimeSuffix;

  public final TextView textViewTitle;

  public final View viewSelectedValueArea;

  /**
   * Private so that instances come only from bind(View), after every view has been found.
   */
  private LayoutSnapTimePickerDialogBinding(FrameLayout rootView, Button buttonCancel,
      Button buttonConfirm, LinearLayout layoutTimeContainer,
      RecyclerView recyclerViewHour, RecyclerView recyclerViewMinute,
      Barrier snapTimePickerBarrierBottom, TextView textViewTimePrefix,
      TextView textViewTimeSuffix, TextView textViewTitle,
      View viewSelectedValueArea) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonConfirm = buttonConfirm;
    this.layoutTimeContainer = layoutTimeContainer;
    this.recyclerViewHour = recyclerViewHour;
    this.recyclerViewMinute = recyclerViewMinute;
    this.snapTimePickerBarrierBottom = snapTimePickerBarrierBottom;
    this.textViewTimePrefix = textViewTimePrefix;
    this.textViewTimeSuffix = textViewTimeSuffix;
    this.textViewTitle = textViewTitle;
    this.viewSelectedValueArea = viewSelectedValueArea;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is attached nowhere.
   */
  public static LayoutSnapTimePickerDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true with a null parent throws NullPointerException at addView.
   */
  public static LayoutSnapTimePickerDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with false and attaches by hand afterward. With true, inflate would return the
    // parent, and the lookups below would then run on the parent instead of on this layout's root.
    View root = inflater.inflate(R.layout.layout_snap_time_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the views in a fixed order and stops at the first one not found. The root itself must
   * be a FrameLayout, or the cast at construction throws ClassCastException.
   */
  public static LayoutSnapTimePickerDialogBinding bind(View rootView) {
    // Set again before each lookup, so after a break it holds the ID of the view that was missing.
    int id;
    missingId: {
      id = R.id.button_cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_confirm;
      Button buttonConfirm = rootView.findViewById(id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.layout_time_container;
      LinearLayout layoutTimeContainer = rootView.findViewById(id);
      if (layoutTimeContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view_hour;
      RecyclerView recyclerViewHour = rootView.findViewById(id);
      if (recyclerViewHour == null) {
        break missingId;
      }

      id = R.id.recycler_view_minute;
      RecyclerView recyclerViewMinute = rootView.findViewById(id);
      if (recyclerViewMinute == null) {
        break missingId;
      }

      id = R.id.snap_time_picker_barrier_bottom;
      Barrier snapTimePickerBarrierBottom = rootView.findViewById(id);
      if (snapTimePickerBarrierBottom == null) {
        break missingId;
      }

      id = R.id.text_view_time_prefix;
      TextView textViewTimePrefix = rootView.findViewById(id);
      if (textViewTimePrefix == null) {
        break missingId;
      }

      id = R.id.text_view_time_suffix;
      TextView textViewTimeSuffix = rootView.findViewById(id);
      if (textViewTimeSuffix == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.view_selected_value_area;
      View viewSelectedValueArea = rootView.findViewById(id);
      if (viewSelectedValueArea == null) {
        break missingId;
      }

      return new LayoutSnapTimePickerDialogBinding((FrameLayout) rootView, buttonCancel, buttonConfirm,
          layoutTimeContainer, recyclerViewHour, recyclerViewMinute, snapTimePickerBarrierBottom,
          textViewTimePrefix, textViewTimeSuffix, textViewTitle, viewSelectedValueArea);
    }
    // Only the first missing view is reported; the views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
