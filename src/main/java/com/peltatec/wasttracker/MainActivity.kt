/*
 * Runs the app's main screen: a 3D navigation drawer, a toolbar options menu, and detail screens
 * that are added as fragments on top of root_layout with their own back stack entries. onCreate
 * sets up locale handling, density, the transparent status bar, view binding, the toolbar, the
 * drawer and the AppBarConfiguration, then calls initServices. initServices registers the push
 * token, fetches remote config (group links and ad settings go into AppPrefs, and an update dialog
 * may appear), starts the premium check and stores the current language. Premium state read from
 * MainApplication decides which menu items and nav header details are shown, and onPremiumChanged
 * refreshes both. A pattern lock is enforced from onStart, and a rating prompt from onResume.
 */
package com.peltatec.wasttracker

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.transition.TransitionInflater
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI

import butterknife.BindView
import butterknife.ButterKnife

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.color.colorChooser
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.akexorcist.localizationactivity.core.LocalizationActivityDelegate
import com.akexorcist.localizationactivity.core.OnLocaleChangedListener
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.ad.AdManager
import com.peltatec.wasttracker.network.ApiClient
import com.peltatec.wasttracker.fragment.LoginFragment
import com.peltatec.wasttracker.fragment.MoreAppsFragment
import com.peltatec.wasttracker.fragment.MoreFragment
import com.peltatec.wasttracker.fragment.WebWaFragment
import com.peltatec.wasttracker.manager.PremiumFragment2
import com.peltatec.wasttracker.manager.PremiumManager
import com.peltatec.wasttracker.manager.PremiumManager.VipStateListener
import com.peltatec.wasttracker.network.bean.UpdateJson
import com.peltatec.wasttracker.ui.home.AboutFragment
import com.peltatec.wasttracker.ui.home.HomeFragment
import com.peltatec.wasttracker.util.AnalyticsLogger
import com.peltatec.wasttracker.util.AppActions
import com.peltatec.wasttracker.util.DateUtils
import com.peltatec.wasttracker.util.GradientProvider
import com.peltatec.wasttracker.util.StoreNavigator
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs
import com.github.javiersantos.piracychecker.PiracyChecker
import com.github.javiersantos.piracychecker.utils.d
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.Gson
import com.infideap.drawerbehavior.Advance3DDrawerLayout
import com.stepstone.apprating.AppRatingDialog
import com.stepstone.apprating.listener.RatingDialogListener
import com.tapadoo.alerter.Alerter

import org.json.JSONObject

import java.util.Arrays
import java.util.Locale

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, VipStateListener,
    RatingDialogListener,
    OnLocaleChangedListener {
    /**
     * Bound by ButterKnife in onCreate. It is the same view whose id the overlay fragment
     * transactions use as their container, and it carries the background gradient.
     */
    @BindView(R.id.root_layout)
    lateinit var mRootLayout: View

    /**
     * Bound by ButterKnife and then assigned again by findViewById in onCreate. Every drawer item
     * handler closes it after acting.
     */
    @BindView(R.id.drawer_layout)
    lateinit var mDrawerLayout: Advance3DDrawerLayout
    /**
     * Set in onCreate. updateNavHeader reads header view 0 and the reward item through it, so it
     * does nothing before then.
     */
    private var navView: NavigationView? = null
    /**
     * Built in onCreate and read by onSupportNavigateUp, which therefore must not run before
     * onCreate has finished.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration

    /**
     * On Lollipop and later, lets content draw behind a status bar whose colour is set to
     * transparent. On Marshmallow and later it also requests the light status bar style, which
     * needs API 23. Below Lollipop nothing changes. onCreate calls it before setContentView.
     */
    fun makeStatusBarTransparent(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val decor = window.decorView
                decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                val decor = window.decorView
                decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            window.statusBarColor = Color.TRANSPARENT
        }
    }


    /**
     * Runs only for premium users. Each string returned by d(this) is logged as a separate
     * "piracy_checker" analytics event.
     */
    private fun checkPiracy() {
        if (MainApplication.getInstance().isPremium()) {
            val checker = PiracyChecker(this)
            checker.q()
            checker.r(true)
            checker.u()
            for (s in d(this)) {
                AnalyticsLogger.getInstance().logEvent("piracy_checker", s)
            }
        }
    }

    @BindView(R.id.main_bar_layout)
    lateinit var mMainBarLayout: AppBarLayout

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar
    /**
     * On Android O and later, registers a high-importance channel whose id comes from a string
     * resource. Registering an existing id again does not add a second channel. Older versions
     * need no channel.
     */
    private fun createNotificationChannel() {
        // Create channel to show notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = getString(R.string.default_notification_channel_id)
            val channelName: String = "Wa Monitor Notify"
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH
                ).apply { description = "status_update" }
            )
        }
    }

    /**
     * A shared Firebase instance, configured and read in fetchRemoteConfig.
     */
    val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig

    /**
     * Reads the ad_config JSON. Nothing is stored unless "status" is "ok". Only the first entry of
     * the "g.nad" and "g.iad" arrays is kept. For example, {"status":"ok","g":{"nad":["a","b"]}}
     * stores "a" as the native ad and leaves the interstitial setting unchanged. An empty string
     * returns at once, while text that is not JSON makes the JSONObject constructor throw.
     */
    private fun applyAdConfig(json: String) {
        if (TextUtils.isEmpty(json)) return
        val root = JSONObject(json)
        val status = root.optString("status")
        if ("ok" == status) {
            val gObj = root.optJSONObject("g")
            val nativeAdArray = gObj.optJSONArray("nad")
            if (nativeAdArray != null && nativeAdArray.length() > 0) {
                val nativeAd = nativeAdArray.getString(0)
                AppPrefs.setAdmobNativeAd(nativeAd)
            }

            val interstitialAdArr = gObj.optJSONArray("iad")
            if (interstitialAdArr != null && interstitialAdArr.length() > 0) {
                val interstitialAd = interstitialAdArr.getString(0)
                AppPrefs.setAdmobInterstitialAd(interstitialAd)
            }
            // The scene flags are read with optBoolean, so a key that is missing is stored as
            // false rather than left at its old value.
            val sceneObj = root.optJSONObject("config")
            if (sceneObj != null) {
                AppPrefs.setSceneFlag("scene_full_push", sceneObj.optBoolean("scene_full_push"))
                AppPrefs.setSceneFlag(
                    "scene_full_history",
                    sceneObj.optBoolean("scene_full_history")
                )
                AppPrefs.setSceneFlag("scene_native_main", sceneObj.optBoolean("scene_native_main"))
                AppPrefs.setSceneFlag(
                    "scene_native_history",
                    sceneObj.optBoolean("scene_native_history")
                )
            }
        }
    }

    /**
     * Time in milliseconds of the last successful pattern unlock, set in onActivityResult. It
     * stays 0 until the first unlock, so onStart always finds it stale.
     */
    private var lastUnlockTime: Long = 0
    /**
     * The channel is created first so that pushes arriving after registration have a channel to
     * post to. The token is requested only when Play services reports SUCCESS, and it arrives
     * asynchronously. A failed task is logged and nothing is sent. A successful one passes a
     * non-null token to ApiClient.
     */
    private fun fetchNewToken() {
        AnalyticsLogger.getInstance().logEvent("main", "fetachNewToken")
        createNotificationChannel()
        val availability = GoogleApiAvailability.getInstance()
        if (availability.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("firebase", "Fetching FCM registration token failed", task.exception)
                    return@OnCompleteListener
                }

                // Get new FCM registration token
                val token = task.result
                if (token != null) ApiClient.getLazyInstance().sendPushToken(token)
            })
        }
    }

    /**
     * The premium item and the compare item are kept mutually exclusive: premium users see
     * compare, and other users see the premium offer. menu stays null until onPrepareOptionsMenu
     * has run, and in that case this does nothing.
     */
    fun refreshMenuVisibility() {
        val isPremium = MainApplication.getInstance().isPremium()
        if (menu != null) {
            val premiumItem = menu?.findItem(R.id.action_premium)
            premiumItem?.isVisible = !isPremium
        }
        if (menu != null) {
            val compareItem = menu?.findItem(R.id.action_compare)
            compareItem?.isVisible = isPremium
        }
    }

    /**
     * On pick, the colour is saved, GradientProvider's cache is cleared and a fresh gradient is
     * read. That gradient is then applied to the root layout and pushed to HomeFragment, so both
     * show the new colour without a restart.
     */
    private fun showColorPicker() {
        // 修改背景颜色
        val colors = GradientProvider.getInstance().getColors()
        val backgroundColor = AppPrefs.mainBgColor
        MaterialDialog(this).show {
            title(R.string.nav_color)
            colorChooser(
                colors = colors,
                initialSelection = backgroundColor,
                allowCustomArgb = true,
                showAlphaSelector = true
            ) { dialog: MaterialDialog, c: Int ->
                AppPrefs.setMainBgColor(c)
                GradientProvider.getInstance().clearCache()
                val gradient = GradientProvider.getInstance().getCurrentGradient()
                mRootLayout.background = gradient
                refreshHomeFragment()
                mRootLayout.requestLayout()
                AdManager.getInstance().updateInterval(10L)
            }
            positiveButton(res = R.string.select)
        }
    }

    /**
     * Adds the guide over root_layout instead of replacing what is there. The screen underneath
     * stays alive, and Back pops the "user_guide" entry to reveal it.
     */
    private fun showUserGuide(){
        val detailFragment: Fragment = UserGuideFragment()
        val transaction = this.supportFragmentManager.beginTransaction()
        transaction.add(R.id.root_layout, detailFragment)
        transaction.addToBackStack("user_guide")
        transaction.commit()
    }

    /**
     * Stores contact.wa_free_group and contact.wa_vip_group in AppPrefs. optString gives an empty
     * string for an absent key, and the nav_contact handler treats an empty VIP link as "no VIP
     * group" and falls back to email.
     */
    private fun applyInitConfig(json: String) {
        if (TextUtils.isEmpty(json)) return
        val root = JSONObject(json)
        val contact = root.optJSONObject("contact")
        val freeGroup = contact.optString("wa_free_group")
        AppPrefs.setFreeGroupUrl(freeGroup)
        val vipGroup = contact.optString("wa_vip_group")
        AppPrefs.setVipGroupUrl(vipGroup)
    }

    /**
     * With a minimum fetch interval of 1800 s (30 minutes), calls within that window are served
     * from the cached values. The listener is tied to this activity. On success, the init, ad and
     * update configs are applied in that order. On failure, only an analytics event is logged.
     */
    fun fetchRemoteConfig() {
        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = 1800
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    var configJson = remoteConfig.getString("init_config")
                    applyInitConfig(configJson)

                    configJson = remoteConfig.getString("ad_config")
                    applyAdConfig(configJson)

                    configJson = remoteConfig.getString("update_config")
                    val versionCode = AppActions.getVersionCode(this)
                    // Gson returns null for an empty update_config, which skips the dialog.
                    // Otherwise the dialog shows only when the remote version is higher. For
                    // example, version 25 against an app version code of "24" shows it, while 24
                    // does not. An empty version code also skips it.
                    val updateJson = Gson().fromJson(configJson, UpdateJson::class.java)
                    if (updateJson != null && !TextUtils.isEmpty(versionCode)
                        && updateJson.version > versionCode.toInt()
                    ) {
                        showUpdateDialog(updateJson)
                    }
                } else {
                    AnalyticsLogger.getInstance().logEvent("remote_config", "load_failed")
                }
            }
    }

    /**
     * Starts PremiumManager's premium check with this activity, which is also a VipStateListener.
     * onDestroy calls unRegisterStateListener as the matching cleanup.
     */
    private fun startMonitorService() {
        PremiumManager.getInstance().checkPremium(this)
        PremiumManager.getInstance().monitorService
    }

    /**
     * Changes the header only when an expiry time has been stored (> 0), but menu visibility is
     * refreshed in every case. VIP users get the premium badge and a validity date. Others get the
     * badge hidden and the trial end date. The reward-plan item is hidden for premium users. The
     * quota line shows used and total counts, for example 3 and 10. Any exception is printed
     * rather than allowed to crash the screen.
     */
    fun updateNavHeader() {
        val expireTime = AppPrefs.expiredTime
        refreshMenuVisibility()
        if (expireTime > 0) {
            try {
                val navImageView = navView?.getHeaderView(0)?.findViewById<ImageView>(R.id.nav_premium)
                val expireTimeView = navView?.getHeaderView(0)?.findViewById<TextView>(R.id.expire_time_tv)
                if (expireTimeView != null) {
                    if (AppPrefs.isVip()) {
                        navImageView?.visibility = View.VISIBLE
                        expireTimeView.text = getString(R.string.validate_time, DateUtils.formatDateTimeMinute(expireTime))
                    } else {
                        navImageView?.visibility = View.INVISIBLE
                        expireTimeView.text = getString(R.string.free_trial_date, DateUtils.formatDateTimeMinute(expireTime))
                    }
                }
                if (navView != null) {
                    val rewardItem = navView?.menu?.findItem(R.id.nav_reward_plan)
                    rewardItem?.isVisible = (!MainApplication.getInstance().isPremium())
                }
                val quotaCount = AppPrefs.quotaCount
                val quotaUsed = AppPrefs.quotaUsed
                val quotaTV = navView?.getHeaderView(0)?.findViewById<TextView>(R.id.quota_info)
                quotaTV?.text = (getString(R.string.quota_info, quotaUsed, quotaCount))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * When no overlay fragment is on the back stack and HomeFragment has items selected, Back
     * cancels the selection instead of leaving. The code assumes the first fragment is the
     * NavHostFragment and that its first child is the current page. The cast throws if that does
     * not hold.
     */
    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        val count = fragmentManager.backStackEntryCount
        if (count == 0) {
            val homeFragment = fragmentManager.fragments[0] as NavHostFragment
            val childFragmentManager = homeFragment.childFragmentManager
            val f = childFragmentManager.fragments[0]
            if (f is HomeFragment) {
                if (f.hasSelectedItems()) {
                    f.clickCancelBtn()
                    return
                }
            }
        }
        super.onBackPressed()
    }


    /**
     * Request code 100 is the one openPatternLock uses. Only RESULT_OK counts as an unlock and
     * restarts the 90-second grace period checked in onStart. Every result, including that one, is
     * also passed to SyncManager.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Log.d("lock", "UnLock")
            lastUnlockTime = System.currentTimeMillis()
        }
        SyncManager.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Applies the stored locale as an override configuration before the base context is attached.
     * This must happen before resources are first created.
     */
    override fun attachBaseContext(newBase: Context) {
        applyOverrideConfiguration(localizationDelegate.updateConfigurationLocale(newBase))
        super.attachBaseContext(newBase)
    }

    /**
     * A null language throws at the !! instead of reaching the delegate.
     */
    fun setLanguage(language: String?){
        localizationDelegate.setLanguage(this, language!!)
    }

    /**
     * The codes in support_languages_ccd line up by index with the labels in support_languages. A
     * current language not found in the codes preselects index 0.
     */
    private fun showLanguageDialog() {
        val languagesCode: Array<String> = resources.getStringArray(R.array.support_languages_ccd)
        var selectedIndex = languagesCode.indexOf(AppPrefs.currentLanguage!!)
        if (selectedIndex < 0) selectedIndex = 0
        MaterialDialog(this).show {
            listItemsSingleChoice(
                R.array.support_languages, initialSelection = selectedIndex
            ) { dialog, index, text ->
                val selectedLanguage = languagesCode[index]
                AppPrefs.setCurrentLanguage(selectedLanguage)
                // A code such as "zh-rTW" splits into "zh" and "rTW". Removing "r" gives the
                // country "TW", so Locale("zh", "TW") is applied. A code without "-" is passed on
                // as a plain language string.
                if (selectedLanguage.contains("-")) {
                    val list = selectedLanguage.split("-")
                    val language = list[0]
                    val country = list[1].replace("r", "")
                    val locale = Locale(language, country)
                    AnalyticsLogger.getInstance().logEvent("locale_change", locale.language)
                    setLanguage(locale)
                } else {
                    setLanguage(languagesCode[index])
                }
            }
        }

    }

    /**
     * Once the delegate has switched locale, DateUtils is told about it, so dates formatted later,
     * such as the nav header expiry, use the new language.
     */
    override fun onAfterLocaleChanged() {
        AdManager.getInstance().updateInterval(100L)
        val locale: Locale = localizationDelegate.getLanguage(this)
        DateUtils.setLanguage(locale)
    }

    override fun onBeforeLocaleChanged() {}

    /**
     * Locale overload used for codes that carry a country. A null locale throws at the !!.
     */
    fun setLanguage(language: Locale?){
        localizationDelegate.setLanguage(this, language!!)
    }

    /**
     * Wrapped by the delegate so that code using the application context also sees the selected
     * locale.
     */
    override fun getApplicationContext(): Context {
        return localizationDelegate.getApplicationContext(super.getApplicationContext())
    }

    /**
     * Every resource lookup in this activity, getString included, goes through the delegate and so
     * uses the selected language.
     */
    override fun getResources(): Resources {
        return localizationDelegate.getResources(super.getResources())
    }

    /**
     * Created as a property initializer during construction. That happens before the framework
     * calls attachBaseContext, which needs it.
     */
    private val localizationDelegate = LocalizationActivityDelegate(this)

    /**
     * Order matters here. Density and status bar flags are set before setContentView.
     * ButterKnife.bind must follow setContentView so that the bound views exist. initServices runs
     * last, after the drawer and navigation setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        localizationDelegate.addOnLocaleChangedListener(this);
        localizationDelegate.onCreate();
        DensityAdjuster.adjustDensity(this, MainApplication.getInstance())
        makeStatusBarTransparent(this)
        setContentView(R.layout.activity_main2)
        ButterKnife.bind(this)
        checkPiracy()
        val toolbar: Toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_drawer_icon)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val ts = TransitionInflater.from(this).inflateTransition(android.R.transition.explode)
            // The explode transition runs for 1000 ms when the window enters.
            ts.duration = 1000
            window.enterTransition = ts
        }
        mRootLayout.background = GradientProvider.getInstance().getCurrentGradient()
        mDrawerLayout = findViewById<Advance3DDrawerLayout>(R.id.drawer_layout)!!
        // Rotates the content by 15 degrees while the start drawer is open.
        mDrawerLayout.setViewRotation(GravityCompat.START, 15f)

        // Get notified when the user interacts with the nav drawer
        navView = findViewById(R.id.nav_view)
        navView?.setNavigationItemSelectedListener(this)
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        navView?.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val onNavigateUpListener: () -> Boolean = { false }
        // These destinations count as top level, so the toolbar shows the drawer icon on them
        // rather than an Up arrow. The drawer is the openable layout, and the fallback lambda
        // returns false.
        appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.nav_home, R.id.nav_gallery, R.id.nav_help,
                R.id.nav_howto, R.id.nav_contact, R.id.nav_ignorebattery,  R.id.nav_about
            )
        ).setOpenableLayout(mDrawerLayout).setFallbackOnNavigateUpListener(ConditionWrapper(onNavigateUpListener))
            .build()
        val signatureMd5 = MainApplication.signatureMd5
        AnalyticsLogger.getInstance().logEvent("signaute_md5", signatureMd5)
        initServices()
    }

    /**
     * Only inflates. Which items are visible is decided each time in onPrepareOptionsMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_activity2, menu)
        return true
    }

    /**
     * Called once from onCreate, so every new activity instance registers the token, fetches
     * config, checks premium and saves the language.
     */
    private fun initServices() {
        fetchNewToken()
        fetchRemoteConfig()
        startMonitorService()
        saveLanguage()
        Firebase.auth

    }

    /**
     * Running on every create keeps AppPrefs.currentLanguage in the same code form that
     * showLanguageDialog searches, so its indexOf can find the current choice.
     */
    private fun saveLanguage(){
        val locale = localizationDelegate.getLanguage(this)
        // A country is kept in the dialog's code form ("zh-rTW") when the dialog lists that code;
        // otherwise only the language part is stored.
        val language = locale.language
        val withCountry = "$language-r${locale.country}"
        AppPrefs.setCurrentLanguage(if (withCountry in resources.getStringArray(R.array.support_languages_ccd)) withCountry else language)
    }

    /**
     * Holds a single callback. A later call replaces the earlier one, and action_compare invokes
     * it only for premium users.
     */
    fun setCompareCallback(compareCallback: CompareCallback) {
        this.compareCallback = compareCallback
    }

    private var compareCallback: CompareCallback? = null
    /**
     * Keeps the menu so that refreshMenuVisibility can change it later. It applies the same
     * premium rule: compare is shown only to premium users, and premium only to others.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        this.menu = menu
        val isPremium = MainApplication.getInstance().isPremium()
        if (menu != null) {
            val compareItem = menu.findItem(R.id.action_compare)
            compareItem?.isVisible = isPremium
        }
        if (menu != null) {
            val premiumItem = menu.findItem(R.id.action_premium)
            premiumItem?.isVisible = !isPremium
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Only true is written to MainApplication. A false value leaves the stored flag as it was, and
     * the menu and header are then refreshed from that flag.
     */
    override fun onPremiumChanged(isPremium: Boolean) {
        if (isPremium) MainApplication.getInstance().setPremium(isPremium)
        refreshMenuVisibility()
        updateNavHeader()
    }


    /**
     * Unregisters from PremiumManager, which was registered through startMonitorService, so that
     * no premium callbacks reach a destroyed activity.
     */
    override fun onDestroy() {
        Log.d("main", "MainActivity.onDestory");
        PremiumManager.getInstance().unRegisterStateListener();
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    /**
     * Null until onPrepareOptionsMenu runs. Read by refreshMenuVisibility.
     */
    private var menu: Menu? = null
    /**
     * Same overlay pattern as showUserGuide: the fragment is added over root_layout, and Back pops
     * the "user_more" entry.
     */
    private fun showMoreFragment() {
        val detailFragment: Fragment = MoreFragment()
        val transaction = this.supportFragmentManager.beginTransaction()
        transaction.add(R.id.root_layout, detailFragment)
        transaction.addToBackStack("user_more")
        transaction.commit()
    }

    private fun showMoreAppsFragment() {
        val detailFragment: Fragment = MoreAppsFragment()
        val transaction = this.supportFragmentManager.beginTransaction()
        transaction.add(R.id.root_layout, detailFragment)
        transaction.addToBackStack("apps_more")
        transaction.commit()
    }


    /**
     * Used by the login action, the reward-plan drawer item and the free-trial dialog's "view ad"
     * button.
     */
    private fun showLoginFragment() {
        val detailFragment: Fragment = LoginFragment()
        val transaction = this.supportFragmentManager.beginTransaction()
        transaction.add(R.id.root_layout, detailFragment)
        transaction.addToBackStack("login_user")
        transaction.commit()
    }

    /**
     * Uses the same back stack name as showLoginFragment, and each call still adds its own entry.
     */
    fun showWebWaFragment() {
        val detailFragment: Fragment = WebWaFragment()
        val transaction = this.supportFragmentManager.beginTransaction()
        transaction.add(R.id.root_layout, detailFragment)
        transaction.addToBackStack("login_user")
        transaction.commit()
    }

    /**
     * Opened from the premium action, the compare action for non-premium users, and the VIP drawer
     * item.
     */
    fun showPremiumFragment() {
        val detailFragment: Fragment = PremiumFragment2()
        val transaction = this.supportFragmentManager.beginTransaction()
        transaction.add(R.id.root_layout, detailFragment)
        transaction.addToBackStack("premium")
        transaction.commit()
    }

    /**
     * Hands the activity to SyncManager. Its results return here through onActivityResult and the
     * REQUEST_SECOND_PERMISSION branch of onRequestPermissionsResult.
     */
    private fun showAddFriend(){
        SyncManager.getInstance().bindActivity(this)
    }

    private fun showAboutFragment() {
        val detailFragment: Fragment = AboutFragment()
        val transaction = this.supportFragmentManager.beginTransaction()
        transaction.add(R.id.root_layout, detailFragment)
        transaction.addToBackStack("about")
        transaction.commit()
    }

    /**
     * Never shown to premium users. A push click always proceeds past the expiry check. Otherwise
     * the trial must end within 6 × 3,600,000 ms = 21,600,000 ms. For example, 7 h left returns
     * early, while 5 h left or an expiry already passed goes on. It then shows at most once an
     * hour, because both buttons record the time.
     */
    fun showFreeTrialDialog(isPushClick: Boolean) {
        if (MainApplication.getInstance().isPremium()) {
            return
        }
        val expire = AppPrefs.expiredTime
        // 6小时内过期才弹框
        if (!isPushClick && expire - System.currentTimeMillis() >= 6 * 3600000) {
            return
        }
        val expireTime = DateUtils.formatDateTimeMinute(AppPrefs.expiredTime)
        val message = resources.getString(R.string.extent_free_trial_content, expireTime)
        val interval = System.currentTimeMillis() - AppPrefs.showedRewardDialogTime
        // 60 × 60 × 1000 = 3,600,000 ms. A dialog recorded 30 minutes ago gives an interval of
        // 1,800,000 and is not shown again.
        if (interval > (60 * 60 * 1000)) { // 1Hour

            val dialog: MaterialDialog = MaterialDialog(this)
                .cancelable(false)
                .title(R.string.extend_free_trial)
                .message(text = message)
            dialog.positiveButton(R.string.view_ad) {
                AnalyticsLogger.getInstance().logEvent("main_reward_dialog", "view_ad")
                AppPrefs.setShowedRewardDialogTime()
                showLoginFragment()
                dialog.dismiss()
            }.negativeButton(R.string.cancel, click = {
                AnalyticsLogger.getInstance().logEvent("main_reward_dialog", "click_cancel")
                AppPrefs.setShowedRewardDialogTime()
            })
            dialog.show()
        }
    }

    /**
     * True only between onResume and onPause. showRateDialog uses it so that a rating dialog never
     * opens while the activity is in the background.
     */
    private var resumed = false
    override fun onResume() {
        super.onResume()
        localizationDelegate.onResume(this);
        resumed = true
        // Once the app has been used, a returning user is asked for a rating, at most once an hour
        // after "Later" or "Cancel".
        if (AppPrefs.isFirstOpen()) AppPrefs.setNotFirstOpen()
        else if (System.currentTimeMillis() - AppPrefs.showedAppRatingDialogTime > 60 * 60 * 1000) showRateDialog()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Skipped while finishing, when not resumed, or once a rating has been submitted, which sets
     * the flag that is checked permanently. It cannot be dismissed by back or an outside tap, so
     * one of the three buttons must be chosen. Five stars are preselected.
     */
    fun showRateDialog() {
        if (isFinishing) {
            return
        }

        if (!AppPrefs.isShowedAppRatingDialog() && resumed) {
            val builder = AppRatingDialog.Builder()
            builder.setPositiveButtonText(R.string.submit)
            builder.setNegativeButtonText(R.string.cancel)
            builder.setNeutralButtonText("Later")
            builder.setNoteDescriptions(
                Arrays.asList(
                    this.resources.getString(R.string.rate_very_bad),
                    this.resources.getString(R.string.rate_not_good),
                    this.resources.getString(R.string.rate_quit_ok),
                    this.resources.getString(R.string.rate_very_good),
                    this.resources.getString(R.string.rate_excellent)
                )
            )
            builder.setDefaultRating(5)
            builder.setTitle(R.string.rate_app_title)
            builder.setStarColor(R.color.gp_rate_color)
            builder.setTitleTextColor(R.color.title_color)
            builder.setDescriptionTextColor(R.color.title_color)
            builder.setDescription(R.string.rate_app_content)
            builder.setCommentBackgroundColor(R.color.comment_bg_color)
            builder.setCommentInputEnabled(false)
            builder.setCancelable(false)
            builder.setCanceledOnTouchOutside(false)
            builder.create(this).show()
        }
    }

    /**
     * "Later" only records the time, so onResume offers the dialog again after an hour.
     */
    override fun onNeutralButtonClicked() {
        AnalyticsLogger.getInstance().logEvent("feeback", "click_later")
        AppPrefs.setShowedAppRatingDialogTime()
    }

    /**
     * Like "Later", this only postpones. The permanent flag is set only by a submitted rating.
     */
    override fun onNegativeButtonClicked() {
        AnalyticsLogger.getInstance().logEvent("feeback", "click_cancel")
        AppPrefs.setShowedAppRatingDialogTime()
    }

    /**
     * A rating of 4 or 5 opens the store page, while 1 to 3 shows a thank-you toast. Either way
     * the dialog is marked as done and is never shown again.
     */
    override fun onPositiveButtonClicked(rating: Int, comment: String) {
        AnalyticsLogger.getInstance().logEvent("feeback", "${rating}_${comment}")
        if (rating > 3) {
            // 去google play评分
            StoreNavigator.rateApp(this)
        } else {
            Toast.makeText(this, R.string.thank_feedback, Toast.LENGTH_SHORT).show()
        }
        AppPrefs.setShowedAppRatingDialog()
    }

    /**
     * Returns true only when both storage permissions are already granted. Otherwise it requests
     * both and returns false right away. The answer arrives later in onRequestPermissionsResult,
     * which refreshes HomeFragment when write access is granted.
     */
    fun checkStoragePermission(): Boolean {
        try {
            val permissionState = ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val permissionState2 = ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            )
            if (permissionState == PackageManager.PERMISSION_GRANTED &&
                permissionState2 == PackageManager.PERMISSION_GRANTED
            ) {
                return true
            }
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), REQUEST_STORAGE_PERMISSION
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Cannot be dismissed and has only one button. Its click opens the app's store page through
     * StoreNavigator.rateApp.
     */
    private fun showUpdateDialog(updateJson: UpdateJson) {
        AnalyticsLogger.getInstance().logEvent("main", "show_update_app_dialog")
        val dialog = MaterialDialog(this).cancelable(false)
        dialog.title(R.string.update_app_title)
        dialog.message(R.string.update_app_message)
        dialog.positiveButton(android.R.string.ok, null,  click = {
            AnalyticsLogger.getInstance().logEvent("main", "go_to_update")
            StoreNavigator.rateApp(this)
        })
        dialog.show()
    }

    /**
     * Every branch falls through to super.onOptionsItemSelected, so unmatched ids such as
     * home-as-up still reach the framework.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_login -> {
                AnalyticsLogger.getInstance().logEvent("main", "send_msg_without_save")
                showLoginFragment()
            }
            R.id.action_send_mesage -> {
                AnalyticsLogger.getInstance().logEvent("main", "send_msg_without_save")
                showMoreFragment()
            }

            R.id.action_help -> {
                AnalyticsLogger.getInstance().logEvent("main", "user_guide")
                showUserGuide()

            }
            R.id.action_premium -> {
                AnalyticsLogger.getInstance().logEvent("main_menu", "compare_number")
                showPremiumFragment()
            }

            // Premium users trigger compareCallback, and nothing happens if none has been set.
            // Other users are sent to the premium screen instead.
            R.id.action_compare -> {
                AnalyticsLogger.getInstance().logEvent("main", "compare_number")
                val isPremium = MainApplication.getInstance().isPremium()
                if (isPremium) {
                    if (compareCallback != null) compareCallback!!.onCompareRequested()
                } else {
                    showPremiumFragment()
                }
            }


            R.id.action_add_friend -> {
                AnalyticsLogger.getInstance().logEvent("main", "addFriendNumber")
                showAddFriend()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * REQUEST_STORAGE_PERMISSION is used by checkStoragePermission. REQUEST_SECOND_PERMISSION is
     * exposed through getSecondRequestCode so that other code can request permissions whose result
     * this activity forwards to SyncManager.
     */
    companion object {
        private const val REQUEST_STORAGE_PERMISSION = 10001
        private const val REQUEST_SECOND_PERMISSION = 10002

        fun getSecondRequestCode(): Int {
            return REQUEST_SECOND_PERMISSION
        }
    }

    /**
     * Set through setCompareCallback. Receives the compare menu action for premium users.
     */
    interface CompareCallback {
        fun onCompareRequested()
    }

    /**
     * Passes the mode under PatternLockActivity's own extra key. Request code 100 is the one
     * onActivityResult checks for an unlock. A null mode is passed through as it is.
     */
    fun openPatternLock(mode: Int?) {
        val intent = Intent(this, PatternLockActivity::class.java)
        intent.putExtra(PatternLockActivity.getExtraStateKey(), mode)
        startActivityForResult(intent, 100)
    }

    override fun onStart() {
        super.onStart()
        // 90 * 1000 = 90,000 ms. lastUnlockTime starts at 0, so the first onStart of a new
        // instance always asks for the pattern when the lock is enabled. Returning within 90 s of
        // an unlock does not ask. The check is posted because an unlock's result reaches
        // onActivityResult after onStart.
        Handler(Looper.getMainLooper()).post {
            if (MainApplication.getInstance().isPatternLockEnabled()
                && System.currentTimeMillis() - lastUnlockTime > 90 * 1000
            ) {
                openPatternLock(PatternLockActivity.getModeVerify())
            }
        }
    }

    /**
     * Only the first grant result is checked. For the storage request that is
     * WRITE_EXTERNAL_STORAGE, which comes first in the request array. A refusal shows a red
     * Alerter banner. For the second code, a grant is forwarded to SyncManager and a refusal is
     * ignored.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                val homeFragment = supportFragmentManager.fragments[0] as NavHostFragment
                val childFragmentManager = homeFragment.childFragmentManager
                val f = childFragmentManager.fragments[0]
                if (f is HomeFragment) {
                    f.onDataRefresh()
                }
            } else {
                val alerter = Alerter.create(this)
                alerter.setTitle(R.string.app_name)
                alerter.setText(R.string.storage_permission_info)
                alerter.setBackgroundColorRes(R.color.colorRed)
                alerter.show()
            }
        } else if (requestCode == REQUEST_SECOND_PERMISSION) {
            if (grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                SyncManager.getInstance().onPermissionGranted(this)
            }
        }
    }

    /**
     * Lets NavigationUI handle Up with the top-level set and drawer from appBarConfiguration, and
     * falls back to the default when it does not.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp()
    }

    private fun refreshHomeFragment() {
        // refresh HomeFragment
        // Uses the same first-fragment assumption as onBackPressed. Fragments other than
        // HomeFragment are left alone.
        val homeFragment = supportFragmentManager.fragments[0] as NavHostFragment
        val childFragmentManager = homeFragment.childFragmentManager
        val f = childFragmentManager.fragments[0]
        if (f is HomeFragment) {
            f.updateBackground()
        }
    }

    /**
     * Each handled item logs an event, acts, closes the drawer and unchecks itself, so no drawer
     * entry stays highlighted. Exceptions are printed, and true is always returned, so the tap
     * counts as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // close drawer when item is tapped
        try {
            when (item.getItemId()) {
                R.id.nav_howto -> {
                    AnalyticsLogger.getInstance().logEvent("main", "show_user_guide_nav")
                    showUserGuide()
                    mDrawerLayout.closeDrawer(Gravity.LEFT)
                    item.isChecked = false
                }
                R.id.nav_reward_plan -> {
                    // 奖赏计划
                    AnalyticsLogger.getInstance().logEvent("main", "reward_plan")
                    showLoginFragment()
                    mDrawerLayout.closeDrawer(Gravity.LEFT)
                    item.isChecked = false
                }
                R.id.nav_about -> {
                    // 关于页面
                    AnalyticsLogger.getInstance().logEvent("main", "show_about")
                    showAboutFragment()
                    mDrawerLayout.closeDrawer(Gravity.LEFT)
                    item.isChecked = false
                }
                R.id.nav_share -> {
                    AnalyticsLogger.getInstance().logEvent("main", "share_app")
                    AppActions.shareApp()
                    mDrawerLayout.closeDrawer(Gravity.LEFT)
                    item.isChecked = false
                }
                R.id.nav_contact -> {
                    // 反馈/加群页面
                    AnalyticsLogger.getInstance().logEvent("main", "join_group")
                    // Premium users with a stored VIP group link go to support. Everyone else,
                    // including premium users whose link is empty, gets the feedback email.
                    if (MainApplication.getInstance().isPremium()) {
                        if (!TextUtils.isEmpty(AppPrefs.vipGroupUrl)) {
                            AppActions.contactSupport()
                        } else {
                            AppActions.sendFeedbackEmail()
                        }
                    } else {
                        AppActions.sendFeedbackEmail()
                    }
                    mDrawerLayout.closeDrawer(Gravity.LEFT)
                    item.isChecked = false
                }

                R.id.nav_help -> {
                    // 给个好评
                    AnalyticsLogger.getInstance().logEvent("main", "go_gp")
                    StoreNavigator.rateApp(this)
                    mDrawerLayout.closeDrawer(Gravity.LEFT)
                    item.isChecked = false
                }

                R.id.nav_vip -> {
                    AnalyticsLogger.getInstance().logEvent("main", "go_to_subsribe")

                    showPremiumFragment()
                    mDrawerLayout.closeDrawer(Gravity.LEFT)
                    item.isChecked = false
                }

                R.id.nav_wa_tools -> {
                    // 工具
                    AnalyticsLogger.getInstance().logEvent("main", "more_fragment")
                    showMoreFragment()
                    mDrawerLayout.closeDrawer(Gravity.LEFT)
                    item.isChecked = false
                }
                R.id.nav_color -> {
                    // 更改颜色
                    AnalyticsLogger.getInstance().logEvent("main", "custom_color")
                    showColorPicker()
                    mDrawerLayout.closeDrawer(Gravity.LEFT)
                    item.isChecked = false
                }


                R.id.nav_my_apps -> {
                    // 更多应用
                    AnalyticsLogger.getInstance().logEvent("main", "more_apps")
                    showMoreAppsFragment()
                    mDrawerLayout.closeDrawer(Gravity.LEFT)
                    item.isChecked = false
                }
                R.id.nav_language->{
                    AnalyticsLogger.getInstance().logEvent("main", "language")
                    showLanguageDialog()
                    mDrawerLayout.closeDrawer(Gravity.LEFT)
                    item.isChecked = false
                }
                R.id.nav_ignorebattery -> {
                    AnalyticsLogger.getInstance().logEvent("main", "battery_ignore")
                    // API 23 is the level that introduced battery optimization exemptions, so the
                    // StoreNavigator request is used only from there on.
                    if (Build.VERSION.SDK_INT >= 23) {
                        StoreNavigator.requestIgnoreBatteryOptimization(this)
                    } else {
                        k.e.a.b.b.b(this)
                    }
                    mDrawerLayout.closeDrawer(Gravity.LEFT)
                    item.isChecked = false
                }
                R.id.nav_pattern_lock ->{
                    AnalyticsLogger.getInstance().logEvent("main", "pattern_lock")
                    // Opens the lock screen in set mode. A successful result also restarts the
                    // 90-second grace period through onActivityResult.
                    openPatternLock(PatternLockActivity.getModeSet())
                    mDrawerLayout.closeDrawer(Gravity.LEFT)
                    item.isChecked = false
                }
                else -> item.isChecked = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return true
    }

}
