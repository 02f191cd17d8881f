// Stand-in for Alerter (com.tapadoo.android:alerter), which the registry does not serve: shows a coloured
// title/text banner at the top of an activity's content, removed after 3 seconds or when tapped.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Builds a banner from resource ids set through chained setters; show() puts it at the top of the
 * activity's content frame after removing any banner an earlier call left there, and the banner
 * removes itself when tapped or after three seconds, while a zero id skips the colour, title or
 * text.
 */
public final class Alerter {

    private static final long DURATION_MS = 3000;
    /** Tag that marks a banner added by any Alerter, so the next one can replace it. */
    private static final Object BANNER_TAG = new Object();

    private final Activity activity;
    private int titleRes;
    private int textRes;
    private int colorRes;

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public Alerter setText(int textRes) {
        this.textRes = textRes;
        return this;
    }

    public Alerter setBackgroundColorRes(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public View show() {
        FrameLayout root = activity.findViewById(android.R.id.content);
        View old = root.findViewWithTag(BANNER_TAG);
        if (old != null) {
            root.removeView(old);
        }

        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.VERTICAL);
        banner.setTag(BANNER_TAG);
        banner.setPadding(padding, padding, padding, padding);
        if (colorRes != 0) {
            banner.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        }
        if (titleRes != 0) {
            TextView title = new TextView(activity);
            title.setText(titleRes);
            title.setTextColor(Color.WHITE);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            banner.addView(title);
        }
        if (textRes != 0) {
            TextView text = new TextView(activity);
            text.setText(textRes);
            text.setTextColor(Color.WHITE);
            banner.addView(text);
        }

        Runnable remove = () -> {
            if (banner.getParent() instanceof ViewGroup) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
        };
        banner.setOnClickListener(v -> remove.run());
        root.addView(banner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        banner.postDelayed(remove, DURATION_MS);
        return banner;
    }
}
