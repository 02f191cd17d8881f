// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): plain stand-in, serves no real ads.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.internal.StandInFullScreenAd;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class RewardedAd {
    /**
     * The reward is fixed at amount 1 of type "reward" in this stub, unlike the real SDK, where
     * the amount and type come from the ad unit's settings.
     */
    private static final RewardItem REWARD = new RewardItem() {
        @Override
        public int getAmount() {
            return 1;
        }

        @Override
        public String getType() {
            return "reward";
        }
    };

    private final StandInFullScreenAd screen = new StandInFullScreenAd();
    private final String adUnitId;
    private ServerSideVerificationOptions ssvOptions;
    private FullScreenContentCallback fullScreenContentCallback;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id", "com.google.android.gms.ads"));
            } else {
                callback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.ssvOptions = options;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** The reward is earned as soon as the ad is shown, after the SSV call (if configured) has finished. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        screen.show(activity, fullScreenContentCallback, () -> earnReward(listener));
    }

    private void earnReward(OnUserEarnedRewardListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        Runnable deliver = () -> {
            if (listener != null) listener.onUserEarnedReward(REWARD);
        };
        // Verification here is a GET sent from the device to the URL in the system property
        // ads.ssv.url, unlike the real SDK, where Google's servers call the app's callback URL;
        // this query carries no ad_network, timestamp, key_id or signature.
        String url = System.getProperty("ads.ssv.url");
        if (url == null || url.isEmpty()) {
            main.post(deliver);
            return;
        }
        String query = "ad_unit=" + enc(adUnitId).replace("%2F", "/")
                + "&reward_amount=" + REWARD.getAmount()
                + "&reward_item=" + enc(REWARD.getType())
                + "&user_id=" + enc(ssvOptions != null ? ssvOptions.getUserId() : null)
                + "&custom_data=" + enc(ssvOptions != null ? ssvOptions.getCustomData() : null)
                + "&transaction_id=" + enc(UUID.randomUUID().toString());
        String full = url + (url.contains("?") ? "&" : "?") + query;
        Thread thread = new Thread(() -> {
            try {
                callVerification(full);
            } finally {
                main.post(deliver);
            }
        }, "ads-ssv");
        thread.setDaemon(true);
        thread.start();
    }

    private static void callVerification(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                try (InputStream body = in) {
                    body.readAllBytes();
                }
            }
        } catch (Exception ignored) {
            // Whatever the HTTP outcome, the reward is still delivered.
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** application/x-www-form-urlencoded UTF-8 (space becomes '+'); null becomes "". */
    private static String enc(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }
}
