/*
 * Stores settings, purchase state and dialog timestamps in one private SharedPreferences file that
 * is opened lazily on first use. Each setter writes with apply(), so later reads see the value at
 * once while the disk write happens in the background. Each getter falls back to a fixed default
 * when nothing is stored. Scene and number flags use caller-supplied strings as keys in the same
 * file as the fixed keys.
 */
package com.peltatec.wasttracker.widget.swipe.prefs

import android.content.Context
import android.content.SharedPreferences

import com.peltatec.wasttracker.MainApplication

object AppPrefs {
    private val PREFS_NAME = "wa_track_prefs"
    private var prefs: SharedPreferences? = null

    /**
     * Opens the file on the first call and caches it; the !! throws NullPointerException if the
     * application instance is not yet available.
     */
    fun getPrefs(): SharedPreferences {
        if (prefs == null) {
            val context = MainApplication.getInstance()!!.applicationContext
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        }
        return prefs!!
    }



    fun setExportPdfPath(path: String) {
        getPrefs().edit().putString("export_pdf_path", path).apply()
    }

    /**
     * String getters return an empty string when the key is absent; the nullable type comes from
     * SharedPreferences.getString.
     */
    val exportPdfPath: String?
        get() = getPrefs().getString("export_pdf_path", "")


    fun setAdmobNativeAd(ad: String) {
        getPrefs().edit().putString("admob_native_ad", ad).apply()
    }

    val admobNativeAd: String?
        get() = getPrefs().getString("admob_native_ad", "")

    fun setAdmobInterstitialAd(ad: String) {
        getPrefs().edit().putString("admob_interstial_ad", ad).apply()
    }

    /**
     * Reads the key spelled admob_interstial_ad; renaming it would lose values already stored
     * under that spelling.
     */
    val admobInterstitialAd: String?
        get() = getPrefs().getString("admob_interstial_ad", "")

    fun setCurrentLanguage(language: String) {
        getPrefs().edit().putString("current_language", language).apply()
    }

    val currentLanguage: String?
        get() = getPrefs().getString("current_language", "")

    fun setDayStartTime(time: Int) {
        getPrefs().edit().putInt("day_start_time", time).apply()
    }

    val dayStartTime: Int
        get() = getPrefs().getInt("day_start_time", 28800)

    fun setNightStartTime(time: Int) {
        getPrefs().edit().putInt("night_start_time", time).apply()
    }

    val nightStartTime: Int
        get() = getPrefs().getInt("night_start_time", 72000)

    fun setDeviceId(deviceId: String) {
        getPrefs().edit().putString("device_id", deviceId).apply()
    }

    val deviceId: String?
        get() = getPrefs().getString("device_id", "")

    fun setFreeGroupUrl(url: String) {
        getPrefs().edit().putString("free_group_url", url).apply()
    }

    fun setVipGroupUrl(url: String) {
        getPrefs().edit().putString("vip_group_url", url).apply()
    }

    val vipGroupUrl: String?
        get() = getPrefs().getString("vip_group_url", "")

    fun setMainBgColor(color: Int) {
        getPrefs().edit().putInt("main_bg_color", color).apply()
    }

    /**
     * The hex literal exceeds Int.MAX_VALUE, so Kotlin types it as Long; toInt() keeps the low 32
     * bits, giving the negative Int used for packed ARGB colors.
     */
    val mainBgColor: Int
        get() = getPrefs().getInt("main_bg_color", 0xFF01786C.toInt())

    fun setOpenPatternLock(value: Boolean) {
        getPrefs().edit().putBoolean("open_pattern_lock", value).apply()
    }

    fun isOpenPatternLock() = getPrefs().getBoolean("open_pattern_lock", false)

    fun setPatternLockPwd(pwd: String) {
        getPrefs().edit().putString("pattern_lock_pwd", pwd).apply()
    }

    val patternLockPwd: String?
        get() = getPrefs().getString("pattern_lock_pwd", "")

    fun setPurchaseJson(json: String) {
        getPrefs().edit().putString("purchase_json", json).apply()
    }

    val purchaseJson: String?
        get() = getPrefs().getString("purchase_json", "")

    fun setPurchaseToken(purchase_token: String) {
        getPrefs().edit().putString("purchase_token", purchase_token).apply()
    }

    fun setQuotaCount(count: Int) {
        getPrefs().edit().putInt("quota_count", count).apply()
    }

    val quotaCount: Int
        get() = getPrefs().getInt("quota_count", 1)

    fun setQuotaUsed(used: Int) {
        getPrefs().edit().putInt("quota_used", used).apply()
    }

    val quotaUsed: Int
        get() = getPrefs().getInt("quota_used", 0)

    /**
     * The scene name itself is the key; a scene never set reads as false.
     */
    fun setSceneFlag(sceneName: String, value: Boolean) {
        getPrefs().edit().putBoolean(sceneName, value).apply()
    }

    fun getSceneFlag(sceneName: String) = getPrefs().getBoolean(sceneName, false)

    fun setExpiredTime(time: Long) {
        getPrefs().edit().putLong("expired_time", time).apply()
    }

    val expiredTime: Long
        get() = getPrefs().getLong("expired_time", 0)

    fun setVip(value: Boolean) {
        getPrefs().edit().putBoolean("is_vip", value).apply()
    }

    fun isVip() = getPrefs().getBoolean("is_vip", false)

    /**
     * Only ever writes false, and the getter defaults to true, so the guide shows until this is
     * called; nothing here sets it back to true.
     */
    fun hideSwipeItemGuide() {
        getPrefs().edit().putBoolean("show_swipe_item_guide", false).apply()
    }

    fun isShowSwipeItemGuide() = getPrefs().getBoolean("show_swipe_item_guide", true)

    fun setShowClock(value: Boolean) {
        getPrefs().edit().putBoolean("show_clock", value).apply()
    }

    fun isShowClock() = getPrefs().getBoolean("show_clock", true)

    /**
     * Like the swipe guide flag, first_open starts true and can only be turned false here.
     */
    fun setNotFirstOpen() {
        getPrefs().edit().putBoolean("first_open", false).apply()
    }

    fun isFirstOpen() = getPrefs().getBoolean("first_open", true)


    /**
     * Stores the current time in epoch milliseconds rather than a boolean.
     */
    fun setFirstAddNumber() {
        getPrefs().edit().putLong("first_add_number", System.currentTimeMillis()).apply()
    }
    /**
     * The number string is the key. Numbers that were never set read as enabled, the reverse of
     * scene flags, and a number equal to a fixed key would share that key's entry.
     */
    fun setNumberFlag(number: String,value: Boolean) {
        getPrefs().edit().putBoolean(number,value).apply()
    }

    fun isNumberEnabled(number: String) = getPrefs().getBoolean(number,true)
    fun setShowedFreeTrialTime() {
        getPrefs().edit().putLong("showed_free_trial_time", System.currentTimeMillis()).apply()
    }

    /**
     * Timestamp getters read 0 when nothing was recorded, so the current time minus the value then
     * equals the full current epoch time rather than a short interval.
     */
    val showedFreeTrialTime: Long
        get() = getPrefs().getLong("showed_free_trial_time", 0)

    fun setShowedRewardDialogTime() {
        getPrefs().edit().putLong("showed_reward_dialog_time", System.currentTimeMillis()).apply()
    }

    val showedRewardDialogTime: Long
        get() = getPrefs().getLong("showed_reward_dialog_time", 0)

    /**
     * Only records true; the time of showing is kept under a separate key that has its own setter.
     */
    fun setShowedAppRatingDialog() {
        getPrefs().edit().putBoolean("showed_app_rating_dialog", true).apply()
    }

    fun isShowedAppRatingDialog() = getPrefs().getBoolean("showed_app_rating_dialog", false)

    fun setShowedAppRatingDialogTime() {
        getPrefs().edit().putLong("showed_app_rating_dialog_time", System.currentTimeMillis()).apply()
    }

    val showedAppRatingDialogTime: Long
        get() = getPrefs().getLong("showed_app_rating_dialog_time", 0)


}
