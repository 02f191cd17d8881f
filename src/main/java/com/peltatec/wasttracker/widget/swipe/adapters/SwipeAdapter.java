/*
 * Gives RecyclerView adapters an ItemStateManager built with the adapter itself, and a
 * refreshItems shortcut for a full data-set change; subclasses supply the layout id per position.
 */
package com.peltatec.wasttracker.widget.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatec.wasttracker.widget.swipe.adapters.manager.ItemStateManager;
import com.peltatec.wasttracker.widget.swipe.interfaces.SwipeLayoutIdProvider;

public abstract class SwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements SwipeLayoutIdProvider {

    public ItemStateManager itemManager = new ItemStateManager(this);

    /**
     * Notifies observers that the whole data set has changed.
     */
    public void refreshItems() {
        super.notifyDataSetChanged();
    }
}
