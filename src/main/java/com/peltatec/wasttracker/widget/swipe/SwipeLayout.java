/*
 * Moves the top child horizontally with a ViewDragHelper, keeping it between zero and minus the
 * first child's width, and animates it to one end on release. Touches reach the helper through
 * onInterceptTouchEvent and onTouchEvent, and computeScroll drives the settle animation frame by
 * frame. Listeners hear every position change and each return to zero, whether it comes from a
 * drag or from open and close. They also hear each release.
 */
package com.peltatec.wasttracker.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose surface (the last child) slides left to reveal the actions underneath (the first
 * child). Released past half the actions' width it opens, otherwise it closes.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * onUpdate gets each new surface left, onClose each arrival at left 0, and onHandRelease the
     * release velocity before settling starts.
     */
    public interface SwipeListener {
        void onClose(SwipeLayout layout);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the surface can be grabbed; a drag on the actions beneath moves nothing.
                return child == getSurfaceView();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // With 120 px of actions, a drag to -200 stops at -120, and a rightward drag past
                // 0 stops at 0.
                return Math.max(-getBottomView().getWidth(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A range above zero lets the helper count horizontal movement toward its touch
                // slop, so a drag can start even over a clickable surface.
                return getBottomView().getWidth();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Listeners are copied before the loop, so a callback that adds a listener does
                // not break the iteration.
                for (SwipeListener listener : new ArrayList<>(listeners)) listener.onUpdate(SwipeLayout.this, left, top);
                if (left == 0) {
                    for (SwipeListener listener : new ArrayList<>(listeners)) listener.onClose(SwipeLayout.this);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                for (SwipeListener listener : new ArrayList<>(listeners)) listener.onHandRelease(SwipeLayout.this, xvel, yvel);
                // Any leftward fling opens and any rightward fling closes. With no velocity the
                // position decides: with 120 px of actions, the row opens once the surface is more
                // than 60 px to the left.
                boolean open = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > getBottomView().getWidth() / 2);
                // settleCapturedViewAt only starts the animation; invalidate leads to
                // computeScroll, which carries it on.
                dragHelper.settleCapturedViewAt(open ? -getBottomView().getWidth() : 0, 0);
                invalidate();
            }
        });
    }

    public View getSurfaceView() {
        // With a single child, the surface and the bottom view are the same view.
        return getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        return getChildAt(0);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public boolean isOpen() {
        // A partly dragged surface already counts as open.
        return getSurfaceView().getLeft() < 0;
    }

    public void open() {
        moveSurfaceTo(-getBottomView().getWidth());
    }

    public void close() {
        moveSurfaceTo(0);
    }

    private void moveSurfaceTo(int left) {
        View surface = getSurfaceView();
        int dx = left - surface.getLeft();
        // No movement means no listener calls, so closing a closed row notifies nothing.
        if (dx == 0) return;
        // Jumps without animation, unlike a released drag.
        surface.offsetLeftAndRight(dx);
        for (SwipeListener listener : new ArrayList<>(listeners)) listener.onUpdate(this, left, 0);
        if (left == 0) {
            for (SwipeListener listener : new ArrayList<>(listeners)) listener.onClose(this);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // an open row stays open across layouts
        int offset = getChildCount() > 1 ? getSurfaceView().getLeft() : 0;
        // super.onLayout puts each child back at its laid-out place, so the offset read before it
        // is applied again afterwards.
        super.onLayout(changed, left, top, right, bottom);
        if (offset != 0) getSurfaceView().offsetLeftAndRight(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view after ACTION_DOWN.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each call advances the settle one step; another frame is posted until the helper reports
        // it is done.
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation();
    }
}
