/*
 * Stores the RecyclerView with id recyclerview from a SkuFragment's layout in mRecyclerView.
 * unbind nulls that field, and a second unbind throws because target is already null.
 */
package com.peltatec.wasttracker.manager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.freddie.group.wastatustrack.R;

public final class SkuFragment_ViewBinding implements Unbinder {
  private SkuFragment target;

  public SkuFragment_ViewBinding(SkuFragment target, View source) {
    this.target = target;

    // The typed lookup casts the found view to RecyclerView before it is assigned.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SkuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
