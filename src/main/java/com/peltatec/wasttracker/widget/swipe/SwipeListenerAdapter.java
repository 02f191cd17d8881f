package com.peltatec.wasttracker.widget.swipe;

/**
 * Empty implementation of the swipe callbacks; subclasses override only the ones they need.
 */
public class SwipeListenerAdapter implements SwipeLayout.SwipeListener {

    @Override
    public void onClose(SwipeLayout layout) {
    }

    @Override
    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
    }

    /**
     * Empty bodies let subclasses override only the callbacks they use.
     */
    @Override
    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
    }

}
