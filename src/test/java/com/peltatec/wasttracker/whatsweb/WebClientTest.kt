package com.peltatec.wasttracker.whatsweb

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.TestServer
import com.peltatec.wasttracker.fragment.WebWaFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WebClientTest {
    /** A 1x1 PNG. */
    private val PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", Base64.DEFAULT)

    /** The user has gone to another app: this app's process is no longer in front. */
    private fun appInBackground(context: Context) {
        val process = ActivityManager.RunningAppProcessInfo().apply { pid = Process.myPid(); importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }
        shadowOf(context.getSystemService(ActivityManager::class.java)).setProcesses(listOf(process))
    }

    /** Where saved media go: a folder apart from the link downloads' path. */
    private fun savedFolder() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), WhatsWebMonitorTag.tag)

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
        // a link download has already written its plain file at its own path
        File(Environment.getExternalStorageDirectory(), WhatsWebMonitorTag.tag).writeText("link")
        // the page hands the media back as a data URL: it is saved in the downloads folder all the same
        bridge.saveImage("data:image/png;base64," + Base64.encodeToString(PNG, Base64.NO_WRAP), "blob:x")
        shadowOf(Looper.getMainLooper()).idle()
        val saved = savedFolder().listFiles()!!.single()
        assertTrue(saved.name.endsWith(".png"))
        assertArrayEquals(PNG, saved.readBytes())
        assertEquals(main.getString(R.string.image_saved, saved.path), ShadowToast.getTextOfLatestToast())

        // no notification while the app is in front; out of it, the first unread chat raises one
        val notifications = shadowOf(main.getSystemService(NotificationManager::class.java))
        bridge.newMessage("Ann", "hello", "1")
        assertEquals(0, notifications.allNotifications.size)
        appInBackground(main)
        bridge.newMessage("Ann", "hello", "1")
        assertEquals("New Message: Ann", notifications.allNotifications.single().extras.getString("android.title"))
        bridge.noNewMessages()
        assertEquals(0, notifications.allNotifications.size)

        // the loaded page loses its app banner and is polled; leaving the screen ends the polling
        (shadow.webViewClient as WebWaFragment.PageClient).onPageFinished(webView, "https://web.whatsapp.com")
        assertTrue(shadow.lastLoadedUrl.contains("android-app"))
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS)
        assertTrue(shadow.lastLoadedUrl.contains("android-app"))
        // opened again, the new page loses its banner too
        main.showWebWaFragment()
        TestServer.waitFor { main.supportFragmentManager.fragments.last() is WebWaFragment }
        val again = (main.supportFragmentManager.fragments.last() as WebWaFragment).mFrameLayout.getChildAt(0) as WebView
        shadowOf(again).webViewClient.onPageFinished(again, "https://web.whatsapp.com")
        assertTrue(shadowOf(again).lastLoadedUrl.contains("android-app"))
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
        // a tap on the icon asks the page for the media, as a download does
        activity.mImgDownloadIv.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadow.lastLoadedUrl.contains("NativeInterface.saveImage"))
        bridge.saveImage("data:video/mp4;base64,AAAAGGZ0eXA=", "blob:y")
        shadowOf(Looper.getMainLooper()).idle()
        val saved = savedFolder().listFiles()!!.single()
        assertTrue(saved.name.endsWith(".mp4"))
        assertEquals(activity.getString(R.string.video_saved, saved.path), ShadowToast.getTextOfLatestToast())

        appInBackground(activity)
        bridge.newMessage("Bob", "hey", "1")
        val sent = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(Intent.ACTION_MAIN, shadowOf(sent.contentIntent).savedIntent.action)

        // back closes an open chat viewer first and keeps the activity; the next back leaves
        bridge.chatWindowIsOpened(1)
        pressBack(activity)
        assertFalse(activity.isFinishing)
        pressBack(activity)
        assertTrue(activity.isFinishing)
    }

    private fun pressBack(activity: WhatsWebViewActivity) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    @Test
    fun eachWebActivityHidesTheBannerAndPollsUntilDestroyed() {
        TestServer.start()
        val first = Robolectric.buildActivity(WhatsWebViewActivity::class.java).setup()
        val firstView = shadowOf(first.get().webView!!)
        firstView.webViewClient.onPageFinished(first.get().webView!!, "https://web.whatsapp.com")
        assertTrue(firstView.lastLoadedUrl.contains("android-app"))
        val second = Robolectric.buildActivity(WhatsWebViewActivity::class.java).setup().get()
        shadowOf(second.webView!!).webViewClient.onPageFinished(second.webView!!, "https://web.whatsapp.com")
        assertTrue(shadowOf(second.webView!!).lastLoadedUrl.contains("android-app"))
        // the first is polled once the page has settled, and no longer once destroyed
        shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS)
        assertTrue(firstView.lastLoadedUrl.contains("NativeInterface.newMessage"))
        first.pause().stop().destroy()
        first.get().webView!!.loadUrl("about:blank")
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS)
        assertEquals("about:blank", firstView.lastLoadedUrl)
    }
}
