// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which the registry does not serve: a row of
// dots, the selected one highlighted, that follows a ViewPager found next to it in the same parent.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.animation.type.AnimationType;

public class PageIndicatorView extends View {

    private static final int UNSELECTED_COLOR = 0xFFD3D3D3;
    private static final int SELECTED_COLOR = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;
    private final float spacing;
    private AnimationType animationType = AnimationType.NONE;
    private int count;
    private int selection;
    /** While the pager scrolls: the page on the left and how far (0..1) it has moved toward the next one. */
    private int scrollPosition;
    private float scrollOffset;
    private ViewPager pager;
    private PagerAdapter adapter;

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            syncWithAdapter();
        }
    };

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (animationType == AnimationType.WORM) {
                scrollPosition = position;
                scrollOffset = positionOffset;
                invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
            setSelection(position);
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter,
                @Nullable PagerAdapter newAdapter) {
            watchAdapter(newAdapter);
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        // The AttributeSet reaches only View, so the piv_ layout attributes (radius, padding,
        // colours, animation type, pager id) have no effect in this stub, unlike the library,
        // which reads them.
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 8 * density;
    }

    public void setAnimationType(AnimationType type) {
        animationType = type == null ? AnimationType.NONE : type;
        scrollOffset = 0f;
        invalidate();
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        setSelection(selection);
        requestLayout();
    }

    public int getCount() {
        return count;
    }

    public void setSelection(int selection) {
        this.selection = Math.max(0, Math.min(selection, count - 1));
        scrollOffset = 0f;
        invalidate();
    }

    public int getSelection() {
        return selection;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pager != null) {
            return;
        }
        ViewParent parent = getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        // This stub tracks only the first ViewPager among its siblings, found once on attach,
        // unlike the library, which finds the pager from the id in its piv_viewPager attribute.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewPager) {
                pager = (ViewPager) group.getChildAt(i);
                pager.addOnPageChangeListener(pageListener);
                pager.addOnAdapterChangeListener(adapterListener);
                watchAdapter(pager.getAdapter());
                return;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
            pager.removeOnAdapterChangeListener(adapterListener);
            watchAdapter(null);
            pager = null;
        }
        super.onDetachedFromWindow();
    }

    private void watchAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(adapterObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
            syncWithAdapter();
        }
    }

    private void syncWithAdapter() {
        setCount(adapter == null ? 0 : adapter.getCount());
        if (pager != null) {
            setSelection(pager.getCurrentItem());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float diameter = 2 * radius;
        int width = Math.round(count * diameter + Math.max(0, count - 1) * spacing)
                + getPaddingLeft() + getPaddingRight();
        int height = Math.round(diameter) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) {
            return;
        }
        float step = 2 * radius + spacing;
        float contentWidth = count * 2 * radius + (count - 1) * spacing;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        paint.setColor(UNSELECTED_COLOR);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + radius + i * step, centerY, radius, paint);
        }

        paint.setColor(SELECTED_COLOR);
        boolean worm = animationType == AnimationType.WORM && scrollOffset > 0f && scrollPosition < count - 1;
        float start = left + (worm ? scrollPosition : selection) * step;
        float end = start + 2 * radius;
        if (worm) {
            // The worm's head reaches the next dot in the first half of the scroll, its tail follows in the second.
            end += step * Math.min(1f, scrollOffset * 2);
            start += step * Math.max(0f, scrollOffset * 2 - 1);
        }
        rect.set(start, centerY - radius, end, centerY + radius);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
