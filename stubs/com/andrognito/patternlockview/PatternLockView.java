// Stand-in for PatternLockView (com.andrognito.patternlockview:patternlockview 1.0.0, not served by the registry).
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A dotCount x dotCount grid of dots joined by dragging a finger over them. The content area
 * (view minus padding) is split into equal cells; dot (row, col) sits at the cell centre, and a
 * touch within 0.4 * min(cellWidth, cellHeight) of a centre hits that dot.
 */
public class PatternLockView extends View {
    /** The view modes: the colours of a correct, automatically drawn or wrong pattern. */
    public interface PatternViewMode {
        int CORRECT = 0;
        int AUTO_DRAW = 1;
        int WRONG = 2;
    }

    private static final float HIT_RADIUS_FRACTION = 0.4f;

    /** A dot of the grid. */
    public static class Dot {
        private final int row;
        private final int column;
        private final int dotCount;

        public Dot(int row, int column, int dotCount) {
            this.row = row;
            this.column = column;
            this.dotCount = dotCount;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /** row * dotCount + column. */
        public int getId() {
            return row * dotCount + column;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Dot)) return false;
            Dot other = (Dot) o;
            return row == other.row && column == other.column && dotCount == other.dotCount;
        }

        @Override
        public int hashCode() {
            return (row * 31 + column) * 31 + dotCount;
        }

        @Override
        public String toString() {
            return "Dot(row=" + row + ", column=" + column + ")";
        }
    }

    private final List<PatternLockViewListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int dotCount = 3;
    private int dotNormalSize;
    private int dotSelectedSize;
    private int pathWidth;
    private boolean aspectRatioEnabled;
    private int aspectRatio;
    private int viewMode = PatternViewMode.CORRECT;
    private int dotAnimationDuration = 190;
    private int pathEndAnimationDuration = 100;
    private int correctStateColor = Color.WHITE;
    private int wrongStateColor = Color.RED;
    private boolean inStealthMode;
    private boolean tactileFeedbackEnabled = true;
    private boolean inputEnabled = true;
    private boolean drawing;
    private float fingerX;
    private float fingerY;

    public PatternLockView(Context context) {
        super(context);
        init();
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        dotNormalSize = Math.round(10 * density);
        dotSelectedSize = Math.round(24 * density);
        pathWidth = Math.round(3 * density);
        dotPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        setClickable(true);
    }

    // ---- settings ----

    public void setDotCount(int dotCount) {
        this.dotCount = Math.max(1, dotCount);
        pattern.clear();
        drawing = false;
        requestLayout();
        invalidate();
    }

    public int getDotCount() {
        return dotCount;
    }

    public void setDotNormalSize(int px) {
        dotNormalSize = px;
        invalidate();
    }

    public void setDotSelectedSize(int px) {
        dotSelectedSize = px;
        invalidate();
    }

    public void setPathWidth(int px) {
        pathWidth = px;
        invalidate();
    }

    public void setAspectRatioEnabled(boolean enabled) {
        aspectRatioEnabled = enabled;
        requestLayout();
    }

    /** 0 square, 1 width bias (height = width), 2 height bias (width = height). */
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    /** 0 correct, 1 auto draw, 2 wrong. */
    public void setViewMode(int mode) {
        viewMode = mode;
        invalidate();
    }

    public int getPatternViewMode() {
        return viewMode;
    }

    public void setDotAnimationDuration(int ms) {
        // The duration is only stored here. This stub draws a newly selected dot at once at its
        // full selected size, unlike PatternLockView, which grows the dot over this time.
        dotAnimationDuration = ms;
    }

    public void setPathEndAnimationDuration(int ms) {
        // Only stored here as well: this stub has no path end animation, so the line to the finger
        // is simply gone on release.
        pathEndAnimationDuration = ms;
    }

    public void setCorrectStateColor(int color) {
        correctStateColor = color;
        invalidate();
    }

    public void setWrongStateColor(int color) {
        wrongStateColor = color;
        invalidate();
    }

    public void setInStealthMode(boolean stealth) {
        inStealthMode = stealth;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    // ---- listeners and pattern ----

    /** Several listeners may listen at once. */
    public void addPatternLockListener(PatternLockViewListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removePatternLockListener(PatternLockViewListener listener) {
        listeners.remove(listener);
    }

    /** A copy of the selected dots in order. */
    public List<Dot> getPattern() {
        return Collections.unmodifiableList(new ArrayList<>(pattern));
    }

    /** Empties the pattern, goes back to CORRECT mode and notifies cleared. */
    public void clearPattern() {
        pattern.clear();
        drawing = false;
        viewMode = PatternViewMode.CORRECT;
        invalidate();
        for (PatternLockViewListener l : listeners) l.onCleared();
    }

    // ---- geometry ----

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) dotCount;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) dotCount;
    }

    private float centerX(int column) {
        return getPaddingLeft() + (column + 0.5f) * cellWidth();
    }

    private float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * cellHeight();
    }

    /** The dot whose centre is nearest (x, y) within the hit radius, or null. */
    private Dot dotAt(float x, float y) {
        float radius = HIT_RADIUS_FRACTION * Math.min(cellWidth(), cellHeight());
        Dot best = null;
        float bestDist = Float.MAX_VALUE;
        for (int row = 0; row < dotCount; row++) {
            for (int col = 0; col < dotCount; col++) {
                float dist = (float) Math.hypot(x - centerX(col), y - centerY(row));
                if (dist <= radius && dist < bestDist) {
                    bestDist = dist;
                    best = new Dot(row, col, dotCount);
                }
            }
        }
        return best;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!aspectRatioEnabled) return;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (aspectRatio == 1) {
            height = width;
        } else if (aspectRatio == 2) {
            width = height;
        } else {
            width = height = Math.min(width, height);
        }
        setMeasuredDimension(width, height);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                pattern.clear();
                viewMode = PatternViewMode.CORRECT;
                drawing = true;
                for (PatternLockViewListener l : listeners) l.onStarted();
                addDotAt(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!drawing) return true;
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addDotAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addDotAt(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!drawing) return true;
                drawing = false;
                invalidate();
                if (pattern.isEmpty()) {
                    for (PatternLockViewListener l : listeners) l.onCleared();
                } else {
                    for (PatternLockViewListener l : listeners) l.onComplete(getPattern());
                }
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    drawing = false;
                    clearPattern();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Appends the dot under (x, y) if there is one not yet in the pattern; notifies progress. */
    private void addDotAt(float x, float y) {
        fingerX = x;
        fingerY = y;
        Dot dot = dotAt(x, y);
        // Only the dot under the finger is added in this stub. PatternLockView also adds a dot
        // that lies straight between the last dot and the new one, and puts it first. That can
        // make a pattern differ when a fast drag jumps over a middle dot.
        if (dot == null || pattern.contains(dot)) return;
        pattern.add(dot);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        for (PatternLockViewListener l : listeners) l.onProgress(getPattern());
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int stateColor = viewMode == PatternViewMode.WRONG ? wrongStateColor : correctStateColor;
        boolean showSelection = !inStealthMode;
        if (showSelection && !pattern.isEmpty()) {
            pathPaint.setColor(stateColor);
            pathPaint.setStrokeWidth(pathWidth);
            for (int i = 1; i < pattern.size(); i++) {
                Dot a = pattern.get(i - 1);
                Dot b = pattern.get(i);
                canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), pathPaint);
            }
            if (drawing) {
                Dot last = pattern.get(pattern.size() - 1);
                canvas.drawLine(centerX(last.column), centerY(last.row), fingerX, fingerY, pathPaint);
            }
        }
        for (int row = 0; row < dotCount; row++) {
            for (int col = 0; col < dotCount; col++) {
                boolean selected = showSelection && pattern.contains(new Dot(row, col, dotCount));
                dotPaint.setColor(selected ? stateColor : correctStateColor);
                float size = selected ? dotSelectedSize : dotNormalSize;
                canvas.drawCircle(centerX(col), centerY(row), size / 2f, dotPaint);
            }
        }
    }
}
