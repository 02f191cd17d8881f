package com.peltatec.wasttracker.ad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import com.peltatec.wasttracker.MainApplication
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs

/**
 * The app's ads: an interstitial shown at most once per interval, a native ad for the ad slots,
 * banners, and the rewarded ad that earns trial time (verified by the server).
 */
class AdManager private constructor() {
    interface AdListener {
        fun onRewarded(reward: RewardItem)
    }

    interface LoadCallback {
        fun onLoaded()
        fun onLoadFailed()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var interstitialAd: InterstitialAd? = null
    private var rewardedAd: RewardedAd? = null
    private var nativeAd: NativeAd? = null
    private var intervalMillis = 60_000L
    private var delayMillis = 0L
    private var lastShownTime = 0L

    private val adFree get() = MainApplication.getInstance().isAdFree()

    private fun request() = AdRequest.Builder().build()

    /** Loads an interstitial and a native ad for later use. */
    fun load() {
        if (adFree) return
        val unit = AppPrefs.admobInterstitialAd.takeUnless { it.isNullOrEmpty() } ?: INTERSTITIAL_UNIT
        InterstitialAd.load(MainApplication.getInstance(), unit, request(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
            }

            override fun onAdFailedToLoad(error: LoadAdError) {}
        })
        loadNativeAd(0)
    }

    /** The shortest time, in seconds, between two interstitials. */
    fun updateInterval(seconds: Long) {
        intervalMillis = seconds * 1000
    }

    /** How long showAd waits, in milliseconds, before showing. */
    fun setDelay(millis: Int) {
        delayMillis = millis.toLong()
    }

    fun scheduleAd(seconds: Long) = showInterstitialAdIfNeed(seconds * 1000)

    fun showAd() = showInterstitialAdIfNeed(delayMillis)

    /** After delay ms, shows the loaded interstitial over the app unless ad-free or shown lately. */
    fun showInterstitialAdIfNeed(delay: Long) {
        handler.postDelayed({
            val ad = interstitialAd
            val activity = MainApplication.getInstance().topActivity
            if (ad != null && activity != null && !adFree && System.currentTimeMillis() - lastShownTime >= intervalMillis) {
                interstitialAd = null
                lastShownTime = System.currentTimeMillis()
                ad.show(activity)
                load()
            }
        }, delay)
    }

    fun createBannerAd(activity: Activity): View? {
        if (adFree) return null
        return AdView(activity).apply {
            adUnitId = BANNER_UNIT
            setAdSize(AdSize.BANNER)
            loadAd(request())
        }
    }

    fun isRewardLoaded() = rewardedAd != null

    fun loadRewardAd(callback: LoadCallback) {
        RewardedAd.load(MainApplication.getInstance(), REWARDED_UNIT, request(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                rewardedAd = ad
                callback.onLoaded()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                callback.onLoadFailed()
            }
        })
    }

    /** The ad network reports the reward to the server for this device, which extends its expiry. */
    fun showRewardAd(activity: FragmentActivity, listener: AdListener) {
        val ad = rewardedAd ?: return
        rewardedAd = null
        ad.setServerSideVerificationOptions(ServerSideVerificationOptions.Builder().setUserId(AppPrefs.deviceId ?: "").build())
        ad.show(activity) { listener.onRewarded(it) }
    }

    fun loadNativeAd(delay: Long) {
        handler.postDelayed({
            if (!adFree) {
                val unit = AppPrefs.admobNativeAd.takeUnless { it.isNullOrEmpty() } ?: NATIVE_UNIT
                AdLoader.Builder(MainApplication.getInstance(), unit).forNativeAd { nativeAd = it }.build().loadAd(request())
            }
        }, delay)
    }

    fun isNativeAdLoaded() = nativeAd != null

    fun getNativeAd() = nativeAd

    companion object {
        private const val INTERSTITIAL_UNIT = "ca-app-pub-3940256099942544/1033173712"
        private const val NATIVE_UNIT = "ca-app-pub-3940256099942544/2247696110"
        private const val REWARDED_UNIT = "ca-app-pub-3940256099942544/5224354917"
        private const val BANNER_UNIT = "ca-app-pub-3940256099942544/6300978111"
        private val manager = AdManager()

        fun getInstance() = manager
    }
}
