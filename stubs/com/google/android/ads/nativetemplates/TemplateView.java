// Stand-in for the Google Mobile Ads native templates (com.google.android.ads.nativetemplates): plain stand-in, serves no real ads.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {
    private TextView headlineView;
    private TextView bodyView;
    private NativeAd nativeAd;

    public TemplateView(Context context) {
        super(context);
        init(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builds only a bold headline and a body line; the library template's icon, media, rating and
     * call-to-action views are not created.
     */
    private void init(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headlineView = new TextView(context);
        headlineView.setTypeface(Typeface.DEFAULT_BOLD);
        bodyView = new TextView(context);
        column.addView(headlineView);
        column.addView(bodyView);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setStyles(NativeTemplateStyle styles) {
        if (styles != null && styles.getMainBackgroundColor() != null) {
            setBackground(styles.getMainBackgroundColor());
        }
    }

    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
        headlineView.setText(ad == null ? "" : ad.getHeadline());
        bodyView.setText(ad == null ? "" : ad.getBody());
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
