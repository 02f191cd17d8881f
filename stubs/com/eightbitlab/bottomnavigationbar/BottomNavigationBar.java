// Stand-in for BottomNavigationBar (com.eightbitlab:bottomnavigationbar), which the registry does not serve: a row
// of equally wide icon+title tabs, one selected at a time, that tells a listener when the selection changes.
package com.eightbitlab.bottomnavigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomNavigationBar extends LinearLayout {

    private static final float UNSELECTED_ALPHA = 0.6f;

    public interface OnSelectListener {
        void onSelect(int position);
    }

    private int selectedPosition = -1;
    private OnSelectListener listener;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(BottomBarItem item) {
        int padding = Math.round(6 * getResources().getDisplayMetrics().density);
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, padding, 0, padding);
        tab.setCompoundDrawablePadding(padding / 2);
        if (item.titleRes != 0) {
            tab.setText(item.titleRes);
        }
        if (item.iconRes != 0) {
            tab.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
        }
        int position = getChildCount();
        tab.setOnClickListener(v -> selectTab(position, true));
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (selectedPosition < 0) {
            selectedPosition = position;
        }
        refreshTabs();
    }

    /** Selects a tab (without animation in this stand-in); the listener hears of it only when the selection changes. */
    public void selectTab(int position, boolean animate) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        boolean changed = position != selectedPosition;
        selectedPosition = position;
        refreshTabs();
        if (changed && listener != null) {
            listener.onSelect(position);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private void refreshTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == selectedPosition);
            tab.setAlpha(i == selectedPosition ? 1f : UNSELECTED_ALPHA);
        }
    }
}
