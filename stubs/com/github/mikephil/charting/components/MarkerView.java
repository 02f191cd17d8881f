// Stand-in for MPAndroidChart's MarkerView (com.github.PhilJay:MPAndroidChart, not served by the registry).
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/** A view inflated from a layout and drawn by the chart above the highlighted value. */
public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    /** refreshContent(entry, highlight): subclasses fill their views, then call this to re-measure. */
    public void a(k.d.a.a.c.o_2 e, k.d.a.a.e.d highlight) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Shift applied to the drawing position; none by default. */
    public k.d.a.a.j.e getOffset() {
        return new k.d.a.a.j.e(0f, 0f);
    }

    /** Draws this marker with its top-left corner at (posX, posY) plus the offset. */
    public void draw(Canvas canvas, float posX, float posY) {
        k.d.a.a.j.e offset = getOffset();
        int saved = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
