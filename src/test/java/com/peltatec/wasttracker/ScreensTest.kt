package com.peltatec.wasttracker

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.fragment.MoreAppsFragment
import com.peltatec.wasttracker.fragment.MoreFragment
import com.peltatec.wasttracker.fragment.UserGuide01Fragment
import com.peltatec.wasttracker.fragment.WebWaFragment
import com.peltatec.wasttracker.ui.home.AboutFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.droidsonroids.gif.GifDrawable

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pl.droidsonroids.gif"], shadows = [ShadowGifInfoHandle::class])
class ScreensTest {
    /**
     * The reified type lets the is-check run at runtime; the wait fails with "timed out" if the
     * fragment never becomes the last one, and only then is the cast made.
     */
    private inline fun <reified T> top(main: MainActivity): T {
        TestServer.waitFor { main.supportFragmentManager.fragments.last() is T }
        return main.supportFragmentManager.fragments.last() as T
    }

    @Test
    fun userGuidePagesPlayTheVisibleGifAndStepThrough() {
        val main = TestServer.launchMain()
        shadowOf(main).clickMenuItem(R.id.action_help)
        val guide = top<UserGuideFragment>(main)
        // The pager adds its page fragments after the guide itself, so the test waits until at
        // least two pages exist.
        TestServer.waitFor { guide.childFragmentManager.fragments.size >= 2 }
        // single() fails unless exactly one first-page fragment is present.
        val first = guide.childFragmentManager.fragments.filterIsInstance<UserGuide01Fragment>().single()
        assertEquals(main.getString(R.string.user_guide_01), first.mDescTextView.text.toString())
        val gif = first.mGifImageView.background as GifDrawable
        // The pager is put on page 0 and the page is told it is visible, which starts its GIF.
        guide.mViewPager.currentItem = 0
        first.onPageVisible()
        assertTrue(gif.isPlaying)
        // the dots count the three pages and follow Next and Previous
        assertEquals(3, guide.mPageIndicatorView.count)
        // Next moves the pager and the indicator together, from page 0 to 1.
        guide.clickNextBtn()
        assertEquals(1, guide.mViewPager.currentItem)
        assertEquals(1, guide.mPageIndicatorView.selection)
        // Leaving the first page stops its GIF; this may happen after a posted task, so the test
        // polls.
        TestServer.waitFor { !gif.isPlaying }
        guide.clickPreviousBtn()
        assertEquals(0, guide.mViewPager.currentItem)
        assertEquals(0, guide.mPageIndicatorView.selection)
        // Closing removes the guide fragment from the activity.
        guide.clickTitleClose()
        TestServer.waitFor { main.supportFragmentManager.fragments.none { it is UserGuideFragment } }
    }

    @Test
    fun aboutShowsTheVersionName() {
        val main = TestServer.launchMain()
        main.onNavigationItemSelected(main.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view)!!.menu.findItem(R.id.nav_about))
        val about = top<AboutFragment>(main)
        // The about page shows the build's version name with a leading v.
        assertEquals("v1.0", about.versionNameTv.text.toString())
    }

    @Test
    fun toolsSendToAnUnsavedNumberAndOpenTheWebClient() {
        val main = TestServer.launchMain()
        shadowOf(main).clickMenuItem(R.id.action_send_mesage)
        val tools = top<MoreFragment>(main)
        val app = shadowOf(main.application)
        // Starts made during launch are cleared so that only starts from the send button are seen.
        app.clearNextStartedActivities()
        // With both fields empty, the send button starts nothing.
        tools.mSendBtn.performClick()
        assertNull(app.nextStartedActivity)

        tools.mPhoneNumberET.setText("+8613800000001")
        tools.mContentET.setText("hi there")
        // Choosing this radio button sends to the package com.whatsapp4b instead.
        tools.mRadioButtonWb.isChecked = true
        tools.clickSendBtn()
        val sent = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals("com.whatsapp4b", sent.`package`)
        // The number and text are percent-encoded into the send link: "+" becomes %2B and the
        // space becomes %20.
        assertEquals(Uri.parse("https://api.whatsapp.com/send?phone=%2B8613800000001&text=hi%20there"), sent.data)

        tools.clickWebWhatsApp()
        // The web client opens as a new top fragment.
        top<WebWaFragment>(main)
    }

    @Test
    fun moreAppsListTheServersAppsAndOpenTheirStorePages() {
        val main = TestServer.launchMain()
        main.onNavigationItemSelected(main.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view)!!.menu.findItem(R.id.nav_my_apps))
        val apps = top<MoreAppsFragment>(main)
        TestServer.waitFor { apps.mAppList.visibility == View.VISIBLE && apps.mAppList.childCount == 2 }
        assertEquals(View.GONE, apps.mLoadingView.visibility)
        val row = apps.mAppList.getChildAt(1)
        assertEquals("Chat Cleaner", row.findViewById<TextView>(R.id.app_name)!!.text.toString())
        row.performClick()
        // Tapping a row opens that app's store page through a market details link.
        assertEquals(Uri.parse("market://details?id=com.example.chatcleaner"), shadowOf(main).nextStartedActivity.data)
    }
}
