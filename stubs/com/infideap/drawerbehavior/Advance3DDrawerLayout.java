// Stand-in for Advance3DDrawerLayout (com.infideap.drawerbehavior:drawer-behavior), which the registry does not serve:
// a DrawerLayout that turns the content view in 3D (Y rotation plus a slight shrink) while a drawer slides open.
package com.infideap.drawerbehavior;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

public class Advance3DDrawerLayout extends DrawerLayout {

    private static final float MIN_SCALE = 0.9f;

    /** Rotation in degrees, keyed by the gravity given to setViewRotation. */
    private final SparseArray<Float> rotations = new SparseArray<>();

    public Advance3DDrawerLayout(Context context) {
        this(context, null);
    }

    public Advance3DDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Advance3DDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                transformContent(drawerView, slideOffset);
            }
        });
    }

    public void setViewRotation(int gravity, float degree) {
        rotations.put(gravity, degree);
    }

    private void transformContent(View drawerView, float slideOffset) {
        View content = findContentView();
        if (content == null) {
            return;
        }
        int side = absoluteSide(((LayoutParams) drawerView.getLayoutParams()).gravity);
        Float degree = null;
        for (int i = 0; i < rotations.size(); i++) {
            if (absoluteSide(rotations.keyAt(i)) == side) {
                degree = rotations.valueAt(i);
            }
        }
        if (degree == null || slideOffset <= 0f) {
            content.setRotationY(0f);
            content.setScaleX(1f);
            content.setScaleY(1f);
            return;
        }
        // The content turns on its far edge so the edge next to the drawer goes back into the screen
        // (a positive rotationY sends the right edge back, a negative one the left edge).
        float sign = side == Gravity.LEFT ? -1f : 1f;
        content.setPivotX(side == Gravity.LEFT ? content.getWidth() : 0f);
        content.setPivotY(content.getHeight() / 2f);
        content.setRotationY(sign * degree * slideOffset);
        float scale = 1f - (1f - MIN_SCALE) * slideOffset;
        content.setScaleX(scale);
        content.setScaleY(scale);
    }

    private int absoluteSide(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private View findContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY) {
                return child;
            }
        }
        return null;
    }
}
