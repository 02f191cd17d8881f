// Stand-in for MPAndroidChart's BarLineChartBase (com.github.PhilJay:MPAndroidChart, not served by the registry).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.HashSet;
import java.util.Set;

/**
 * Draws the bars of its data between 0 and the largest y, x labels in a band below them, the
 * largest y label at the top left, and the marker above the highlighted bar. A tap highlights
 * the bar under the finger.
 */
public abstract class BarLineChartBase<T extends BarData> extends View {
    private T data;
    private final AxisBase xAxis = new AxisBase();
    private final AxisBase axisLeft = new AxisBase();
    private MarkerView marker;
    private Highlight highlighted;
    private String noDataText = "No chart data available.";
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 10f, getResources().getDisplayMetrics()));
        barPaint.setStyle(Paint.Style.FILL);
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public AxisBase getXAxis() {
        return xAxis;
    }

    public AxisBase getAxisLeft() {
        return axisLeft;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setNoDataText(String text) {
        noDataText = text == null ? "" : text;
        invalidate();
    }

    /** The highlighted value, or null. */
    public Highlight getHighlighted() {
        return highlighted;
    }

    /**
     * Highlights the entry of data set dataSetIndex nearest to x (within half an x step) and
     * refreshes the marker with it; x < 0, or no such entry, clears the highlight.
     */
    public void highlightValue(float x, int dataSetIndex) {
        // Unlike MPAndroidChart, any negative x clears the highlight here, so a bar at negative x
        // cannot be highlighted by this call or by a tap.
        BarEntry entry = x < 0 ? null : findEntry(x, dataSetIndex);
        if (entry == null) {
            highlighted = null;
        } else {
            highlighted = new Highlight(entry.getX(), entry.getY(), dataSetIndex);
            if (marker != null) marker.refreshContent(entry, highlighted);
        }
        invalidate();
    }

    private BarEntry findEntry(float x, int dataSetIndex) {
        BarDataSet set = data == null ? null : data.getDataSetByIndex(dataSetIndex);
        if (set == null) return null;
        BarEntry best = null;
        for (BarEntry e : set.getEntries()) {
            float d = Math.abs(e.getX() - x);
            if (d <= 0.5f && (best == null || d < Math.abs(best.getX() - x))) best = e;
        }
        return best;
    }

    private boolean hasEntries() {
        if (data == null) return false;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            if (data.getDataSetByIndex(i).getEntryCount() > 0) return true;
        }
        return false;
    }

    // ---- geometry ----

    private float textBand() {
        return textPaint.getTextSize() * 1.6f;
    }

    private float contentLeft() {
        return getPaddingLeft();
    }

    private float contentRight() {
        return getWidth() - getPaddingRight();
    }

    private float plotTop() {
        return getPaddingTop() + textBand();
    }

    private float plotBottom() {
        return getHeight() - getPaddingBottom() - textBand();
    }

    private float xMin() {
        float min = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            for (BarEntry e : data.getDataSetByIndex(i).getEntries()) min = Math.min(min, e.getX());
        }
        return min;
    }

    private float xMax() {
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            for (BarEntry e : data.getDataSetByIndex(i).getEntries()) max = Math.max(max, e.getX());
        }
        return max;
    }

    /** Width in px of one x step; the x range runs from xMin - 0.5 to xMax + 0.5. */
    private float stepPx() {
        float span = xMax() - xMin() + 1f;
        return (contentRight() - contentLeft()) / Math.max(span, 1f);
    }

    private float centerX(float x) {
        return contentLeft() + (x - xMin() + 0.5f) * stepPx();
    }

    private float yScaleMax() {
        float max = data.getYMax();
        return max > 0f ? max : 1f;
    }

    private float topY(float y) {
        // Negative y is clamped to 0, so such a bar has no height, unlike MPAndroidChart, which
        // draws negative bars below the zero line.
        float frac = Math.max(0f, Math.min(y, yScaleMax())) / yScaleMax();
        return plotBottom() - frac * (plotBottom() - plotTop());
    }

    private void barRect(BarEntry e, RectF out) {
        float half = data.getBarWidth() * stepPx() / 2f;
        float cx = centerX(e.getX());
        out.set(cx - half, topY(e.getY()), cx + half, plotBottom());
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        Set<Float> labelled = new HashSet<>();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            BarDataSet set = data.getDataSetByIndex(i);
            barPaint.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                barRect(e, rect);
                canvas.drawRect(rect, barPaint);
                if (xAxis.isEnabled() && labelled.add(e.getX())) {
                    textPaint.setColor(xAxis.getTextColor());
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    String label = xAxis.getValueFormatter().getAxisLabel(e.getX(), xAxis);
                    canvas.drawText(label, rect.centerX(), plotBottom() + textPaint.getTextSize() * 1.2f, textPaint);
                }
            }
        }
        // Only one y label, the largest y, is drawn, and no grid lines; MPAndroidChart draws
        // several axis labels and grid lines by default.
        if (axisLeft.isEnabled()) {
            textPaint.setColor(axisLeft.getTextColor());
            textPaint.setTextAlign(Paint.Align.LEFT);
            String label = axisLeft.getValueFormatter().getAxisLabel(data.getYMax(), axisLeft);
            canvas.drawText(label, contentLeft(), getPaddingTop() + textPaint.getTextSize(), textPaint);
        }
        if (highlighted != null && marker != null) {
            BarEntry e = findEntry(highlighted.getX(), highlighted.getDataSetIndex());
            if (e != null) marker.draw(canvas, centerX(e.getX()), topY(e.getY()));
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a tap (ACTION_UP inside the view) is handled and every event is consumed;
        // MPAndroidChart's drag, pinch zoom and double-tap zoom do not exist here.
        if (!isEnabled()) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            if (x >= 0 && x < getWidth() && y >= 0 && y < getHeight()) {
                highlightAt(x);
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Highlights the first bar whose horizontal extent holds px, or clears the highlight. */
    private void highlightAt(float px) {
        if (hasEntries()) {
            for (int i = 0; i < data.getDataSetCount(); i++) {
                for (BarEntry e : data.getDataSetByIndex(i).getEntries()) {
                    barRect(e, rect);
                    if (px >= rect.left && px <= rect.right) {
                        highlightValue(e.getX(), i);
                        return;
                    }
                }
            }
        }
        highlightValue(-1f, 0);
    }
}
