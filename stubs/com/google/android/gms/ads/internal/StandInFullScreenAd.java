// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): plain stand-in, serves no real ads.
// Shared helper of the stand-in full-screen ads (app open, interstitial, rewarded); not an SDK API.
package com.google.android.gms.ads.internal;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class StandInFullScreenAd {
    private static final String DOMAIN = "com.google.android.gms.ads";
    private boolean shown;

    /**
     * Posts the showing of a full-screen dialog over the activity. Runs onShown (may be null) right
     * after onAdShowedFullScreenContent. A failed show (activity gone) does not use up the ad.
     */
    public void show(Activity activity, FullScreenContentCallback callback, Runnable onShown) {
        new Handler(Looper.getMainLooper()).post(() -> showNow(activity, callback, onShown));
    }

    private void showNow(Activity activity, FullScreenContentCallback callback, Runnable onShown) {
        if (shown) {
            fail(callback, "Ad already shown");
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            fail(callback, "Activity not available");
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setText("Ad \u2014 tap to close");
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.BLACK);
        text.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(text);
        dialog.setCancelable(true);
        dialog.setOnShowListener(d -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
            if (onShown != null) onShown.run();
        });
        dialog.setOnDismissListener(d -> {
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
        try {
            dialog.show();
            shown = true;
        } catch (RuntimeException e) {
            fail(callback, "Activity not available");
        }
    }

    private static void fail(FullScreenContentCallback callback, String message) {
        if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(0, message, DOMAIN));
    }
}
