// Stand-in for WheelPicker (cn.aigestudio.wheelpicker:WheelPicker), which the registry does not serve: a vertical
// wheel of items, the selected one centred; a vertical drag moves the selection one item per item height.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    private static final int VISIBLE_NEIGHBOURS = 2;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private final int itemHeight;
    private List data = new ArrayList<>();
    private int selected;
    private OnItemSelectedListener listener;
    private float downY;
    private int downPosition;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        itemHeight = Math.round(textSize * 2);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList<>() : data;
        setSelectedItemPosition(selected);
        requestLayout();
    }

    public List getData() {
        return data;
    }

    public void setSelectedItemPosition(int position) {
        selected = clamp(position);
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int clamp(int position) {
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize * 1.2f);
        float widest = 0;
        for (Object item : data) {
            widest = Math.max(widest, paint.measureText(String.valueOf(item)));
        }
        int width = Math.round(widest) + getPaddingLeft() + getPaddingRight() + itemHeight;
        int height = itemHeight * (2 * VISIBLE_NEIGHBOURS + 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int offset = -VISIBLE_NEIGHBOURS; offset <= VISIBLE_NEIGHBOURS; offset++) {
            int position = selected + offset;
            if (position < 0 || position >= data.size()) {
                continue;
            }
            int distance = Math.abs(offset);
            paint.setTypeface(distance == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            paint.setTextSize(distance == 0 ? textSize * 1.2f : textSize);
            paint.setColor(Color.BLACK);
            paint.setAlpha(distance == 0 ? 255 : 255 / (distance + 1));
            float baseline = centerY + offset * itemHeight - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(String.valueOf(data.get(position)), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downPosition = selected;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A fast release does not fling on in this stub: the selection moves only as far
                // as the finger has dragged, one item per item height. WheelPicker, unlike this
                // stub, goes on scrolling by the fling's speed and then settles on an item.
                dragTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                dragTo(event.getY());
                if (selected != downPosition && listener != null) {
                    listener.onItemSelected(this, data.get(selected), selected);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setSelectedItemPosition(downPosition);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void dragTo(float y) {
        // Dragging up brings later items into the centre.
        int position = clamp(downPosition + (int) ((downY - y) / itemHeight));
        if (position != selected) {
            selected = position;
            invalidate();
        }
    }
}
