/*
 * Drives MainActivity under Robolectric through its drawer actions, colour and language dialogs,
 * rating prompt, start-up services, nav header, app-open ads and navigation. Tests start from
 * TestServer.launchMain, or from TestServer.start plus an activity controller. They act by
 * clicking views and then idle the main looper so posted work runs. pick opens the drawer, chooses
 * an item and returns whatever activity that started; find collects the widgets of a type from a
 * view tree. Shared state lives in AppPrefs and in MainApplication's premium flag, which several
 * tests change before acting.
 */
package com.peltatec.wasttracker

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RatingBar
import androidx.core.view.GravityCompat
import androidx.lifecycle.MutableLiveData
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.free.freddie.group.wastatustrack.R
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.infideap.drawerbehavior.Advance3DDrawerLayout
import com.peltatec.wasttracker.ui.histroy.GalleryViewModel
import com.peltatec.wasttracker.ui.home.HomeFragment
import com.peltatec.wasttracker.ui.home.HomeViewModel
import com.peltatec.wasttracker.util.GradientProvider
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun nav(main: MainActivity) = main.findViewById<NavigationView>(R.id.nav_view)!!

    /** Opens the drawer, picks the item, and checks the drawer closes and the item is not left checked. */
    private fun pick(main: MainActivity, id: Int): Intent? {
        // The drawer opens without animation, so it is open at once and the later close can be
        // observed.
        val drawer = main.findViewById<Advance3DDrawerLayout>(R.id.drawer_layout)!!
        drawer.openDrawer(GravityCompat.START, false)
        val item = nav(main).menu.findItem(id)
        // Checking the item first lets the final assert show that the activity unchecks it.
        item.isChecked = true
        // Clears intents left on the application's queue by earlier picks, so the fallback below
        // returns one from this pick.
        shadowOf(main.application).clearNextStartedActivities()
        main.onNavigationItemSelected(item)
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS)
            drawer.computeScroll()
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(item.isChecked)
        // Activities started from the activity land on its own queue, and those started from the
        // application context, as AppActions does, land on the application's. null means nothing
        // was started.
        return shadowOf(main).nextStartedActivity ?: shadowOf(main.application).nextStartedActivity
    }

    /**
     * A depth-first search that returns matches in tree order, with the root included when it
     * matches. Callers rely on that order when they index the result, e.g. choices[3].
     */
    private fun <T : View> find(view: View, type: Class<T>): List<T> =
        if (type.isInstance(view)) listOf(type.cast(view)!!)
        else if (view is ViewGroup) (0 until view.childCount).flatMap { find(view.getChildAt(it), type) } else emptyList()

    @Test
    fun drawerShareContactRateAndBatteryActions() {
        val main = TestServer.launchMain()
        val share = pick(main, R.id.nav_share)!!
        // Share is wrapped in a chooser; the intent carrying the store-link text is its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
            .endsWith("details?id=com.free.freddie.group.wastatustrack"))
        // The help item opens the app's own store page through the market: URI, not the web
        // fallback.
        assertEquals(Uri.parse("market://details?id=com.free.freddie.group.wastatustrack"), pick(main, R.id.nav_help)!!.data)
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, pick(main, R.id.nav_ignorebattery)!!.action)

        // contact: the feedback email, unless a premium user has a VIP group to join
        AppPrefs.setVipGroupUrl("https://chat.example/vip")
        // A group URL alone is not enough: while the user is not premium, the contact item still
        // composes mail.
        assertEquals("mailto", pick(main, R.id.nav_contact)!!.data!!.scheme)
        MainApplication.getInstance().setPremium(true)
        assertEquals(Uri.parse("https://chat.example/vip"), pick(main, R.id.nav_contact)!!.data)
        // An empty URL sends premium users back to mail too.
        AppPrefs.setVipGroupUrl("")
        assertEquals("mailto", pick(main, R.id.nav_contact)!!.data!!.scheme)
    }

    @Test
    fun chosenColourIsSavedAndRepaintsRootAndHome() {
        val main = TestServer.launchMain()
        pick(main, R.id.nav_color)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val grid = find(dialog.view, RecyclerView::class.java).first()
        // The grid's third cell is index 2, the same index as the pair list, so this picks that
        // pair's first colour.
        grid.getChildAt(2).performClick()
        // The choice is saved only when the positive button is pressed.
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        val blue = GradientProvider.getGradientPairs()[2].first
        assertEquals(blue, AppPrefs.mainBgColor)
        // GradientProvider hands back its cached drawable until clearCache is called, so a
        // matching first colour here means the cache was cleared after the save.
        assertEquals(blue, (main.mRootLayout.background as GradientDrawable).colors!![0])
        val home = TestServer.home(main)
        // Home uses the very same drawable object, not an equal copy.
        assertSame(main.mRootLayout.background, home.mHomeContainer.background)
    }

    @Test
    fun languageDialogAppliesTheChosenLocale() {
        TestServer.start()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // Set after setup, so only the dialog reads this code, which is not in its list.
        AppPrefs.setCurrentLanguage("xx")
        pick(main, R.id.nav_language)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val choices = find(dialog.view, RadioButton::class.java)
        // a stored code that is not in the list preselects the first language
        assertTrue(choices[0].isChecked)
        (choices[3].parent as View).performClick()
        // Idling runs the click's work, including the restart in the new locale.
        shadowOf(Looper.getMainLooper()).idle()
        // the activity restarts in the new locale and keeps the chosen code
        assertEquals("zh-rTW", AppPrefs.currentLanguage)
        // The delegate is private, so reflection reads the locale it now holds.
        val delegate = MainActivity::class.java.getDeclaredField("localizationDelegate").apply { isAccessible = true }.get(main)
            as com.akexorcist.localizationactivity.core.LocalizationActivityDelegate
        assertEquals(Locale("zh", "TW"), delegate.getLanguage(main))
        // the recreated activity shows the home screen in that language
        val again = controller.get()
        assertNotSame(main, again)
        // Waits until the home fragment's loading view is hidden before reading the button.
        TestServer.waitFor { TestServer.home(again).mLoadingView.visibility != View.VISIBLE }
        // The expected value is R.id.add_number's text from the zh-rTW strings.
        assertEquals("新增號碼", again.findViewById<Button>(R.id.add_number)!!.text)
    }

    @Test
    fun rateDialogShowsOnReturnAndSendsGoodRatingsToTheStore() {
        // TestServer.start runs after the controller is built but before setup creates the
        // activity.
        val controller = Robolectric.buildActivity(MainActivity::class.java).also { TestServer.start() }.setup()
        val main = controller.get()
        // a free user's first start: no licence check, no rating yet
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // Pausing and resuming is the return that brings up the prompt.
        controller.pause().resume()
        var rate = ShadowAlertDialog.getLatestAlertDialog()
        rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The neutral button stores the time shown as now, so it lies within a minute of the
        // check.
        assertTrue(System.currentTimeMillis() - AppPrefs.showedAppRatingDialogTime < 60_000)
        // "Later": not asked again within the hour
        controller.pause().resume()
        // The same dialog object means no new prompt was created.
        assertSame(rate, ShadowAlertDialog.getLatestAlertDialog())

        // 3 700 000 ms is just over the hour of 3 600 000 ms, so the next resume asks again.
        AppPrefs.getPrefs().edit().putLong("showed_app_rating_dialog_time", System.currentTimeMillis() - 3_700_000).apply()
        controller.pause().resume()
        rate = ShadowAlertDialog.getLatestAlertDialog()
        find(rate.window!!.decorView, RatingBar::class.java).single().rating = 2f
        // Two stars counts as a low rating: a thank-you toast and the rating marked done, with no
        // store visit.
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(main.getString(R.string.thank_feedback), ShadowToast.getTextOfLatestToast())
        assertTrue(AppPrefs.isShowedAppRatingDialog())

        // Clearing the flag brings the prompt back so a high rating can be tried.
        AppPrefs.getPrefs().edit().putBoolean("showed_app_rating_dialog", false).apply()
        controller.pause().resume()
        rate = ShadowAlertDialog.getLatestAlertDialog()
        find(rate.window!!.decorView, RatingBar::class.java).single().rating = 5f
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Five stars opens the store page from the activity itself.
        assertEquals(Uri.parse("market://details?id=com.free.freddie.group.wastatustrack"), shadowOf(main).nextStartedActivity.data)
        // rated: not asked again
        controller.pause().resume()
        assertSame(rate, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun startUpServicesPushTokenRemoteConfigAndLicenceCheck() {
        // Each key holds a JSON document written as a string, so its inner quotes are escaped.
        val config = File.createTempFile("remote-config", ".json")
        config.writeText("""{"init_config":"{\"contact\":{\"wa_free_group\":\"https://g/free\",\"wa_vip_group\":\"https://g/vip\"}}",
            "ad_config":"{\"status\":\"ok\",\"g\":{\"nad\":[\"native-unit\"],\"iad\":[\"interstitial-unit\"]},\"config\":{\"scene_native_main\":true}}",
            "update_config":"{\"version\":2}"}""")
        // The path is exposed through the remote.config system property, which is cleared in
        // finally so later tests run without it.
        System.setProperty("remote.config", config.path)
        try {
            MainApplication.getInstance().setPremium(true)
            val main = TestServer.launchMain()
            // Waits until the server holds, for this device id, the token FirebaseMessaging
            // issues.
            TestServer.waitFor { TestServer.server.pushTokenOf(AppPrefs.deviceId) == FirebaseMessaging.getInstance().token.result }
            // wa_vip_group from init_config ends up in vipGroupUrl.
            assertEquals("https://g/vip", AppPrefs.vipGroupUrl)
            assertEquals("interstitial-unit", AppPrefs.admobInterstitialAd)
            assertEquals("native-unit", AppPrefs.admobNativeAd)
            // Scene flags come from ad_config's config map; a scene it does not list reads as
            // false.
            assertTrue(AppPrefs.getSceneFlag("scene_native_main") && !AppPrefs.getSceneFlag("scene_full_history"))
            // version 2 is newer than the app's 1: the update dialog
            val update = ShadowDialog.getLatestDialog() as MaterialDialog
            assertTrue(update.isShowing)
            // the licence check ran for the premium user, and refused in a dialog that cannot be cancelled
            val licence = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals(main.getString(R.string.app_unlicensed_description), shadowOf(licence).message)
            // Back does not dismiss it, because the dialog cannot be cancelled.
            licence.onBackPressed()
            assertTrue(licence.isShowing)

            // an empty config changes nothing
            config.writeText("{}")
            // An object with no keys leaves the stored values alone and raises no second update
            // dialog.
            main.fetchRemoteConfig()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("https://g/vip", AppPrefs.vipGroupUrl)
            assertSame(update, ShadowDialog.getLatestDialog())
        } finally {
            System.clearProperty("remote.config")
        }
    }

    @Test
    fun navHeaderShowsTheTrialAndQuotaAndAppOpenAdsShowOverMainOnly() {
        TestServer.start()
        // Marking the rating as shown keeps the rating prompt from appearing on resume and being
        // mistaken for the ad.
        AppPrefs.setShowedAppRatingDialog()
        // Robolectric installs no manifest providers: start the process lifecycle as lifecycle-process's provider does
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer::class.java)
        val controller = Robolectric.buildActivity(MainActivity::class.java).also { TestServer.start() }.setup()
        val main = controller.get()
        // Waits for both the trial expiry from the server and the end of the home screen's load,
        // since the header text is built from the expiry.
        TestServer.waitFor { AppPrefs.expiredTime > 0 && TestServer.home(main).mLoadingView.visibility != View.VISIBLE }
        val header = nav(main).getHeaderView(0)
        assertTrue(header.findViewById<android.widget.TextView>(R.id.expire_time_tv)!!.text.startsWith("Free trial until"))
        assertEquals(View.INVISIBLE, header.findViewById<View>(R.id.nav_premium)!!.visibility)
        // A free trial user with no numbers yet sees 0 out of a quota of 3.
        assertEquals("Numbers: 0 of 3", header.findViewById<android.widget.TextView>(R.id.quota_info)!!.text.toString())
        assertTrue(nav(main).menu.findItem(R.id.nav_reward_plan).isVisible)
        assertTrue(main.mToolbar.menu.findItem(R.id.action_premium).isVisible && !main.mToolbar.menu.findItem(R.id.action_compare).isVisible)

        // the app comes back to the front: the app-open ad loaded at start shows over MainActivity
        ShadowDialog.reset()
        // Stopping, waiting a second of simulated time, then restarting sends the process to the
        // background and back, which is what the process lifecycle reports.
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        controller.restart().start().resume()
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }

        // not for ad-free users
        ShadowDialog.getLatestDialog().dismiss()
        ShadowDialog.reset()
        // Premium users get no app-open ad.
        MainApplication.getInstance().setPremium(true)
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        controller.restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog())

        // nor over the app's other screens
        MainApplication.getInstance().setPremium(false)
        val web = Robolectric.buildActivity(com.peltatec.wasttracker.whatsweb.WhatsWebViewActivity::class.java).setup()
        // With MainActivity stopped, only the web screen comes back to the front.
        controller.pause().stop()
        web.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        web.restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun secondFragmentGoesBackToHomeAndTheViewModelsHoldTheirText() {
        val main = TestServer.launchMain()
        val nav = Navigation.findNavController(main, R.id.nav_host_fragment)
        nav.navigate(R.id.SecondFragment)
        shadowOf(Looper.getMainLooper()).idle()
        // button_second on SecondFragment navigates back to nav_home.
        main.findViewById<View>(R.id.button_second)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.nav_home, nav.currentDestination!!.id)
        assertTrue(TestServer.home(main) is HomeFragment)

        for ((model, text) in listOf(HomeViewModel() to "This is home Fragment", GalleryViewModel() to "This is gallery Fragment")) {
            // _text is private, so reflection reads each view model's starting text.
            val live = model.javaClass.getDeclaredField("_text").apply { isAccessible = true }.get(model) as MutableLiveData<*>
            assertEquals(text, live.value)
        }
        // up with nothing to go back to falls back to the wrapped condition, which declines
        val config = MainActivity::class.java.getDeclaredField("appBarConfiguration").apply { isAccessible = true }.get(main)
            as androidx.navigation.ui.AppBarConfiguration
        // appBarConfiguration is private, so reflection fetches it in order to call its fallback
        // directly.
        assertFalse(config.fallbackOnNavigateUpListener!!.onNavigateUp())
    }
}
