// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): plain stand-in, serves no real ads.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
