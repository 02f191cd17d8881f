package com.peltatec.wasttracker.whatsweb

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.peltatec.wasttracker.TestServer
import com.peltatec.wasttracker.fragment.WebWaFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WebClientTest {
    private fun otherAppInFront(context: Context) {
        val task = ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName("com.other.app", "com.other.app.Main") }
        shadowOf(context.getSystemService(ActivityManager::class.java)).setTasks(listOf(task))
    }

    @Test
    fun webFragmentLoadsTheClientAndNotifiesNewMessagesOutOfTheApp() {
        val main = TestServer.launchMain()
        main.showWebWaFragment()
        TestServer.waitFor { main.supportFragmentManager.fragments.last() is WebWaFragment }
        val web = main.supportFragmentManager.fragments.last() as WebWaFragment
        val webView = web.mFrameLayout.getChildAt(0) as WebView
        val shadow = shadowOf(webView)
        assertEquals("https://web.whatsapp.com", shadow.lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
        assertTrue(shadow.webViewClient is WebWaFragment.PageClient)

        val bridge = shadow.getJavascriptInterface("NativeInterface") as WebWaFragment.JsBridge
        // an opened status window is widened by a script a moment later
        bridge.statusWindowIsOpened(1)
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
        assertTrue(shadow.lastLoadedUrl.startsWith("javascript:") && shadow.lastLoadedUrl.contains("bZ3B9"))

        // a download asks the page for the media, through the bridge's saveImage
        shadow.downloadListener.onDownloadStart("blob:x", "ua", "", "image/jpeg", 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadow.lastLoadedUrl.contains("NativeInterface.saveImage"))

        otherAppInFront(main)
        val notifications = shadowOf(main.getSystemService(NotificationManager::class.java))
        bridge.newMessage("Ann", "hello", "1")
        assertEquals(0, notifications.allNotifications.size)
        bridge.newMessage("Ann", "hello", "2")
        assertEquals("New Message: Ann", notifications.allNotifications.single().extras.getString("android.title"))
        bridge.noNewMessages()
        assertEquals(0, notifications.allNotifications.size)
    }

    @Test
    fun webActivityShowsDownloadButtonsWhenThePageShowsMedia() {
        TestServer.start()
        val activity = Robolectric.buildActivity(WhatsWebViewActivity::class.java).setup().get()
        val shadow = shadowOf(activity.webView!!)
        assertEquals("https://web.whatsapp.com", shadow.lastLoadedUrl)
        val bridge = shadow.getJavascriptInterface("NativeInterface") as WhatsWebViewActivity.NativeBridge
        bridge.setStatusImgDownloadButton(12)
        bridge.setStatusVideoDownloadButton(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.mImgDownloadIv.visibility)
        assertEquals(View.GONE, activity.mVideoDownloadIv.visibility)

        otherAppInFront(activity)
        bridge.newMessage("Bob", "hey", "3")
        val sent = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(Intent.ACTION_MAIN, shadowOf(sent.contentIntent).savedIntent.action)
    }
}
