package com.akexorcist.snaptimepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.akexorcist.snaptimepicker.R;

/**
 * Holds one inflated number item. Its text view is non-null in any instance, since bind(View) throws
 * when it is absent.
 */
public final class LayoutSnapTimePickerNumberItemBinding {
  private final FrameLayout rootView;

  public final TextView textViewNumber;

  private LayoutSnapTimePickerNumberItemBinding(FrameLayout rootView,
      TextView textViewNumber) {
    this.rootView = rootView;
    this.textViewNumber = textViewNumber;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static LayoutSnapTimePickerNumberItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with false and attaches by hand, so that bind(View) gets the item's root and not the
    // parent.
    View root = inflater.inflate(R.layout.layout_snap_time_picker_number_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a FrameLayout, or the cast throws ClassCastException.
   */
  public static LayoutSnapTimePickerNumberItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.textViewNumber;
      TextView textViewNumber = rootView.findViewById(id);
      if (textViewNumber == null) {
        break missingId;
      }

      return new LayoutSnapTimePickerNumberItemBinding((FrameLayout) rootView, textViewNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
