/*
 * Covers the reward plan: the screen shows the current expiry, and a tap first asks for storage
 * permissions. Once those are granted, a watched ad is credited by the server with six hours, and
 * the new expiry shows on the screen and in the drawer header. A second test covers when
 * MainActivity's free-trial dialog may appear. Time-based steps are driven by idling the main
 * looper, and the dialog rules by writing preferences directly.
 */
package com.peltatec.wasttracker.fragment

import android.Manifest
import android.os.Looper
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.free.freddie.group.wastatustrack.R
import com.google.android.material.navigation.NavigationView
import com.peltatec.wasttracker.MainApplication
import com.peltatec.wasttracker.TestServer
import com.peltatec.wasttracker.util.DateUtils
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RewardTest {
    @Test
    fun watchedAdIsRewardedByTheServerAndTheNewExpiryShown() {
        val main = TestServer.launchMain()
        // The trial end after launch is the baseline that the six-hour credit is added to.
        val trialEnd = AppPrefs.expiredTime
        val nav = main.findViewById<NavigationView>(R.id.nav_view)!!
        main.onNavigationItemSelected(nav.menu.findItem(R.id.nav_reward_plan))
        TestServer.waitFor { main.supportFragmentManager.fragments.last() is LoginFragment }
        val reward = main.supportFragmentManager.fragments.last() as LoginFragment
        // Before any ad, the screen shows the current expiry date.
        assertEquals(DateUtils.formatDate(trialEnd), reward.mRewardContentTv2.text.toString())
        // The button gets its label only after loading, so the test waits for it.
        TestServer.waitFor { reward.mRewardTv.text.toString() == main.getString(R.string.get_reward) }

        // without storage permission a tap shows no ad but asks for the permissions
        reward.clickSignInButton()
        // The permission request is posted, so the looper is drained before checking that no ad
        // dialog appeared.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
            shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        // With both permissions granted, the same tap now goes on to the ad.
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        reward.clickSignInButton()
        TestServer.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // the server verified the reward; 3 s later the app asks for the new expiry
        TestServer.waitFor {
            // Each pass moves the looper clock one second, so the delayed expiry request fires
            // after about three passes.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
            // The credit is 6 * 3600_000 = 21,600,000 ms, exactly six hours added to the old end.
            AppPrefs.expiredTime == trialEnd + 6 * 3600_000L
        }
        TestServer.waitFor { reward.mRewardContentTv2.text.toString() == DateUtils.formatDate(trialEnd + 6 * 3600_000L) }
        val expiry = nav.getHeaderView(0).findViewById<TextView>(R.id.expire_time_tv)!!.text.toString()
        // The drawer header shows the new end with minutes inside the free-trial text.
        assertEquals(main.getString(R.string.free_trial_date, DateUtils.formatDateTimeMinute(trialEnd + 6 * 3600_000L)), expiry)
    }

    @Test
    fun freeTrialDialogOffersAnAdNearTheEndAtMostHourly() {
        val main = TestServer.launchMain()
        // a day of trial left: no dialog
        main.showFreeTrialDialog(false)
        assertEquals(null, ShadowDialog.getLatestDialog())

        // One hour before the end is near enough for the dialog to show.
        AppPrefs.setExpiredTime(System.currentTimeMillis() + 3600_000L)
        main.showFreeTrialDialog(false)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // The positive button opens the reward screen and records when the dialog was shown.
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        TestServer.waitFor { main.supportFragmentManager.fragments.last() is LoginFragment }
        // The recorded time must be within the last minute, which shows it was just written.
        assertTrue(System.currentTimeMillis() - AppPrefs.showedRewardDialogTime < 60_000)

        // not again within the hour, nor ever for premium users
        main.showFreeTrialDialog(true)
        // The same dialog object means no new one was created within the hour.
        assertSame(dialog, ShadowDialog.getLatestDialog())
        // The shown time is reset through the raw preference key, so the hourly rule no longer
        // blocks and only the premium check remains.
        AppPrefs.getPrefs().edit().putLong("showed_reward_dialog_time", 0).apply()
        MainApplication.getInstance().setPremium(true)
        main.showFreeTrialDialog(true)
        assertSame(dialog, ShadowDialog.getLatestDialog())
        MainApplication.getInstance().setPremium(false)
        // Once premium is off again with the time reset, a new dialog object appears.
        main.showFreeTrialDialog(true)
        assertNotSame(dialog, ShadowDialog.getLatestDialog())
    }
}
