package com.akexorcist.snaptimepicker.g;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds one inflated number item. Its text view is non-null in any instance, since a(View) throws
 * when it is absent.
 */
public final class b {
  private final FrameLayout a_4;

  public final TextView b_3;

  private b(FrameLayout rootView,
      TextView textViewNumber) {
    this.a_4 = rootView;
    this.b_3 = textViewNumber;
  }

  public FrameLayout b() {
    return a_4;
  }

  public static b c(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with false and attaches by hand, so that a(View) gets the item's root and not the
    // parent.
    View root = inflater.inflate(com.akexorcist.snaptimepicker.b.layout_snap_time_picker_number_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return a(root);
  }

  /**
   * The root must be a FrameLayout, or the cast throws ClassCastException.
   */
  public static b a(View rootView) {
    int id;
    missingId: {
      id = com.akexorcist.snaptimepicker.a.textViewNumber;
      TextView textViewNumber = rootView.findViewById(id);
      if (textViewNumber == null) {
        break missingId;
      }

      return new b((FrameLayout) rootView, textViewNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
