/*
 * Finds each row's SwipeLayout by the id the provider gives for its position and hooks one
 * listener onto it the first time it is bound. The listener tracks openLayout: a nonzero move of a
 * different row closes the earlier one and takes its place, and a return to zero clears it.
 */
package com.peltatec.wasttracker.widget.swipe.adapters.manager;

import android.view.View;

import com.peltatec.wasttracker.widget.swipe.SwipeLayout;
import com.peltatec.wasttracker.widget.swipe.SwipeListenerAdapter;
import com.peltatec.wasttracker.widget.swipe.interfaces.SwipeLayoutIdProvider;

/**
 * Keeps at most one row of a swipe adapter open: opening a row closes the one open before.
 */
public class ItemStateManager {
    private final SwipeLayoutIdProvider provider;
    private SwipeLayout openLayout;

    public ItemStateManager(SwipeLayoutIdProvider provider) {
        this.provider = provider;
    }

    /** Called for each bound row; a recycled row comes back closed. */
    public void bind(View itemView, int position) {
        SwipeLayout layout = itemView.findViewById(provider.getSwipeLayoutId(position));
        // The manager set as the tag marks the layout as already hooked up, so a recycled row does
        // not gain another listener on every bind.
        if (layout.getTag() == null) {
            layout.setTag(this);
            layout.addSwipeListener(new SwipeListenerAdapter() {
                @Override
                public void onUpdate(SwipeLayout swiped, int leftOffset, int topOffset) {
                    if (leftOffset != 0 && openLayout != swiped) {
                        if (openLayout != null) openLayout.close();
                        openLayout = swiped;
                    }
                }

                @Override
                public void onClose(SwipeLayout closed) {
                    if (openLayout == closed) openLayout = null;
                }
            });
        }
        layout.close();
    }

    public void closeAllItems() {
        if (openLayout != null) openLayout.close();
    }
}
