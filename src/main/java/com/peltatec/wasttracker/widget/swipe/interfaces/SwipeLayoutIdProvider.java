/*
 * Maps an adapter position to the id of its swipe layout.
 */
package com.peltatec.wasttracker.widget.swipe.interfaces;

public interface SwipeLayoutIdProvider {
    int getSwipeLayoutId(int position);
}
