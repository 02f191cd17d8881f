package com.peltatec.wasttracker.fragment

import android.app.ActivityManager
import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment

import butterknife.BindView
import butterknife.ButterKnife

import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.MainActivity
import com.peltatec.wasttracker.ad.AdManager
import com.peltatec.wasttracker.util.AnalyticsLogger
import com.peltatec.wasttracker.whatsweb.TouchInterceptView
import com.peltatec.wasttracker.whatsweb.WhatsWebMonitorTag

import java.io.File

class WebWaFragment : Fragment() {
    private var chatOpen = false
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var initialLoad = true
    private var keyboardVisible = false
    @BindView(R.id.adLayout)
    lateinit var mAdLayout: LinearLayout
    @BindView(R.id.frameLayout)
    lateinit var mFrameLayout: TouchInterceptView

    @BindView(R.id.toolbar)
    lateinit var mToolBar: Toolbar

    private var statusViewOpen = false
    private var statusWindowOpen = false
    private var webView: WebView? = null
    private var cache:HashMap<String, Int>?= null
    private val unreadCounts = HashMap<String, Int>()

    companion object{
        private var pageLoaded = false
        fun isPageLoaded(): Boolean {
            return pageLoaded
        }

        fun setPageLoaded(pageLoaded: Boolean) {
            Companion.pageLoaded = pageLoaded
        }
    }

    // Deletes the app's data directories except "lib"
    private fun clearAppCache() {
        val file = File(requireContext().cacheDir.parent)
        if (file.exists()) {
            for (name in file.list()) {
                if (name != "lib") {
                    deleteRecursively(File(file, name))
                }
            }
        }
    }

    fun deleteRecursively(file: File?): Boolean {
        if (file == null || !file.isDirectory) {
            return true
        }
        for (name in file.list()) {
            if (!deleteRecursively(File(file, name))) {
                return false
            }
        }
        return file.delete()
    }

     fun runJavascript(js: String) {
         webView?.post(object : Runnable {
             override fun run() {
                 webView!!.loadUrl("javascript:(function() { $js})()")
             }
         })
    }

    fun deferInitialLoad(delay: Int) {
        initialLoad = false
        pollHandler.postDelayed(PageScriptTask(), delay.toLong())
    }

    /** Runs the page polling; whatever it still holds is dropped when the fragment is destroyed. */
    private val pollHandler = Handler()

    fun setupWebView(url: String) {
        // Each new WebView hides the page's app banner again on its first finished load.
        setPageLoaded(false)
        webView = WebView(requireActivity())
        webView!!.clearFormData()
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        webView!!.setLayoutParams(layoutParams)
        val settings = webView!!.settings
        settings.userAgentString = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Safari/537.36"
        settings.setSupportZoom(true)
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.saveFormData = false
        settings.javaScriptEnabled = true
        if (Build.VERSION.SDK_INT >= 17) {
            settings.mediaPlaybackRequiresUserGesture = false
        }
        webView!!.addJavascriptInterface(JsBridge(requireContext()), "NativeInterface")
        webView!!.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            this@WebWaFragment.runJavascript("(function() {" +
                    "var link = document.getElementsByClassName('jdRPo')[0].childNodes[0].childNodes[0].childNodes[0].getAttribute('src');" +
                    "var reader = new window.FileReader();" +
                    "reader.onload = function() {" +
                    "NativeInterface.saveImage(reader.result, link);" +
                    "};" +
                    "var xhr = new XMLHttpRequest();" +
                    "xhr.open('GET', link, true);" +
                    "xhr.responseType = 'blob';" +
                    "xhr.onload = function(e) {" +
                    "if (this.status == 200 ) {" +
                    "var myBlob = this.response;" +
                    "reader.readAsDataURL(myBlob);" +
                    "}" +
                    "};" +
                    "xhr.send();" +
                    "})()")
            Toast.makeText(this@WebWaFragment.activity, "Downloading File", Toast.LENGTH_SHORT).show()
        }
        settings.setAllowFileAccess(false)
        settings.allowContentAccess = true
        webView!!.webViewClient = PageClient()
        webView!!.webChromeClient = FileChooserClient()
        if (Build.VERSION.SDK_INT >= 19) {
            webView!!.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else if (Build.VERSION.SDK_INT in 11..18) {
            webView!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        mFrameLayout.setVisibility(View.VISIBLE)
        mFrameLayout.addView(webView)
        mFrameLayout.setOnInterceptTouchListener(TouchHandler())
        if (!TextUtils.isEmpty(url)) {
            webView!!.loadUrl(url)
        }
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        AnalyticsLogger.getInstance().logEvent("wa_fragment", "onActivityCreated")
        (this.activity as AppCompatActivity).getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        (this.activity as AppCompatActivity).getSupportActionBar()?.setDisplayShowHomeEnabled(true)
        mToolBar.setNavigationOnClickListener {
            this@WebWaFragment.activity?.onBackPressed()
        }
        AdManager.getInstance().showAd()
        setupWebView("https://web.whatsapp.com")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val inflate: View =layoutInflater.inflate(R.layout.fragment_webwhatsapp, viewGroup, false)
        ButterKnife.bind(this, inflate)
        return inflate
    }

    override fun onDestroy() {
        super.onDestroy()
        pollHandler.removeCallbacksAndMessages(null)
        clearAppCache()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
     fun clearCache(){
         cache?.clear()
    }

    inner class FileChooserClient : WebChromeClient() {
        override fun onShowFileChooser(webView: WebView, valueCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            if (this@WebWaFragment.filePathCallback != null) {
                this@WebWaFragment.filePathCallback!!.onReceiveValue(null)
            }
            this@WebWaFragment.filePathCallback = valueCallback
            Log.d("wa", "onShowFileChooser")
            return true
        }
    }

    inner class PageClient : WebViewClient() {
        override fun onPageFinished(webView: WebView, url: String) {
            if (!isPageLoaded()) {
                setPageLoaded(true)
                webView!!.loadUrl("javascript:(function(){ document.getElementById('android-app').style.display='none';})()")
                if (this@WebWaFragment.initialLoad) {
                    this@WebWaFragment.deferInitialLoad(7000)
                }
            }
            try {
                Handler().postDelayed(PageFinishedTask(), 7000)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun onPageStarted(webView: WebView, url: String, bitmap: Bitmap?) {

        }

        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            if (url.contains("mailto:")) {
                try {
                    webView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (url.contains("jpg")) {
                val request = DownloadManager.Request(Uri.parse(url))
                val file =File(Environment.getExternalStorageDirectory(), WhatsWebMonitorTag.tag)
                request.setDescription("Downloading...")
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setDestinationUri(Uri.fromFile(file))
                (this@WebWaFragment.requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as  DownloadManager).enqueue(request)
            } else {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    this@WebWaFragment.activity?.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return true
        }


        inner class PageFinishedTask : Runnable {
            override fun run() {

            }
        }
    }

     // Queries the page state through the JS bridge and reschedules itself
     inner class PageScriptTask : Runnable{
        override fun run() {
            webView!!.loadUrl(

                    "javascript:(function() { var imgUrl = '';" +
                            "var link = document.getElementsByClassName('rotate-focus-container')[0].getElementsByTagName('img');\n           " +
                            "var imgUrl = '';" +
                            "for(i= 0; i < link.length; i ++){" +
                            "var nameVar = link[i].src.indexOf('blob');" +
                            "if(nameVar == 0){" +
                            "imgUrl = link[i].src; }} \n           " +
                            "NativeInterface.setStatusImgDownloadButton(imgUrl.length);" +
                            "})()")
            webView!!.loadUrl("javascript:(function() { var imgUrl = '';" +
                    "var link = document.getElementsByClassName('rotate-focus-container')[0].getElementsByTagName('video');\n          " +
                    "var imgUrl = '';" +
                    "for(i= 0; i < link.length; i ++){" +
                    "var nameVar = link[i].src.indexOf('blob');" +
                    "if(nameVar == 0){" +
                    "imgUrl = link[i].src;}} \n           " +
                    "NativeInterface.setStatusVideoDownloadButton(imgUrl.length);" +
                    "})()")
            webView!!.loadUrl("javascript:(function() {" +
                    " var temp = document.getElementsByClassName('_2-IeP _39uZ2 _2_FdF');" +
                    "NativeInterface.chatWindowIsOpened(temp.length); " +
                    "var temp = document.getElementsByClassName('_1f-xF');" +
                    "NativeInterface.statusWindowIsOpened(temp.length);" +
                    "var qrcode = document.getElementsByClassName('qrcode');" +
                    "NativeInterface.qrCodeIsShowing(qrcode.length);" +
                    "})()")
            webView!!.loadUrl("javascript:(function() {" +
                    " var newMessages = document.getElementsByClassName('OUeyt');" +
                    "if (newMessages.length > 0){" +
                    "for(var i=0; i < newMessages.length; i++) {" +
                    "var message = newMessages[i];" +
                    "var containerName = message.parentNode.parentNode.parentNode.parentNode.parentNode;" +
                    "var containerMsg = message.parentNode.parentNode.parentNode.parentNode;" +
                    "var lastName = containerName.getElementsByTagName('div')[0].getElementsByTagName('div')[0].getElementsByTagName('span')[0].getAttribute('title');" +
                    "var lastMsg = containerMsg.getElementsByTagName('div')[0].getElementsByTagName('span')[0].getAttribute('title');" +
                    "NativeInterface.newMessage(lastName,lastMsg,i+1);" +
                    "}" +
                    "}else{NativeInterface.noNewMessages();}" +
                    "})()")
            deferInitialLoad(1000)
          }

     }

    inner class JsBridge(context: Context) {
        private var statusHandled = false

        fun  setStatusHandled(statusHandled: Boolean) {
            this@JsBridge.statusHandled = statusHandled
        }

        @JavascriptInterface
        fun chatWindowIsOpened(count: Int) {
            Log.d("wa", "chatWIndowIsOpend")
            when {
                count != 1 -> {
                    this@WebWaFragment.chatOpen = false
                }
                !this@WebWaFragment.chatOpen -> {
                    this@WebWaFragment.chatOpen = true
                   Handler().postDelayed(object : Runnable {
                        override fun run() {
                            this@WebWaFragment.runJavascript("document.getElementsByClassName('_2-IeP _39uZ2 _2_FdF')[0].style.display = 'none'; " +
                                    " document.getElementsByClassName('_2-IeP _39uZ2 _4GQj1 _1iei9')[0].style.display = 'none';" +
                                    "document.getElementsByClassName('_3vmBo _1-EoY')[0].parentElement.style.width='60%';" +
                                    "document.getElementsByClassName('_3vmBo _1-EoY')[0].parentElement.style.height='auto';"
                            )
                        }
                    }, 1000)
                }
            }
        }

        @JavascriptInterface
        fun chatWindowOpened(open: Int) {
            Log.d("wa", "chatWindowOpened")
            if (open == 1) {
                this@WebWaFragment.runJavascript("var temp = document.getElementsByClassName('icon icon-x-viewer'); temp[0].click();")
                this@WebWaFragment.chatOpen = false
                return
            }
            this@WebWaFragment.chatOpen = true
        }

        @JavascriptInterface
        fun closeSplash() {
        }

        @JavascriptInterface
        fun getQrCode(qrcode: String) {
            Log.d("wa", "getQrCode:$qrcode")
            println("qlcode$qrcode")

        }

        @JavascriptInterface
        fun newMessage() {
            Log.d("wa", "newMessage")
        }

        @JavascriptInterface
        fun newMessage(name: String, message: String, chatPosition: String) {

            Log.d("wa", "newMessage:$name" + "_" + message + "_" + chatPosition)
            // getRunningTasks lists only this app's own tasks, so this app's process state tells
            // whether it is in front.
            val appProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(appProcessInfo)
            val isAppInForeground = appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            // chatPosition is the 1-based position of the unread chat.
            if (chatPosition.toInt() > 0 && !isAppInForeground) {
                Log.d("wa", "newMessages($chatPosition): $name -> $message")
                val builder = Notification.Builder(this@WebWaFragment.requireActivity()).setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("New Message: $name").setContentText(message)
                val intent = Intent(this@WebWaFragment.requireActivity(), MainActivity::class.java)
                intent.action = Intent.ACTION_MAIN
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                builder.setContentIntent(PendingIntent.getActivity(this@WebWaFragment.requireContext(),  0, intent, 0))
                (this@WebWaFragment.requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(1000, builder.build())
            }
        }

        @JavascriptInterface
        fun noNewMessages() {
            Log.d("wa", "noNewMessages")
            unreadCounts.clear()
            (this@WebWaFragment.requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(1000)
        }

        @JavascriptInterface
        fun qrCodeIsShowing(open: Int) {
            Log.d("wa", "qrCodeIsShowing:$open")
        }

        @JavascriptInterface
        fun saveImage(dataUri: String, link: String?) {
            Log.d("wa", "saveImage: $dataUri")
            val decode = Base64.decode(dataUri.substring(dataUri.indexOf(",")), Base64.DEFAULT)
            try {
                if (dataUri.startsWith("data:image")) {
                    BitmapFactory.decodeByteArray(decode, 0, decode.size)
                    this@WebWaFragment.requireActivity().runOnUiThread(ImageSavedTask(WhatsWebMonitorTag.save(dataUri, decode)))
                } else if (dataUri.startsWith("data:video")) {
                    this@WebWaFragment.requireActivity().runOnUiThread(VideoSavedTask(WhatsWebMonitorTag.save(dataUri, decode)))
                }
            } catch (e: Exception) {
                Log.e("Error ", e.toString())
            }
        }

        @JavascriptInterface
        fun setStatusImgDownloadButton(open: Int) {
        }

        @JavascriptInterface
        fun setStatusVideoDownloadButton(open: Int) {
        }

        @JavascriptInterface
        fun showKeyboard() {
            Log.d("wa", "showKeyboard")
            this@WebWaFragment.keyboardVisible = true
            this@WebWaFragment.mFrameLayout.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            this@WebWaFragment.requireActivity().runOnUiThread(FocusTask())
        }

        @JavascriptInterface
        fun statusWindowIsOpened(open: Int) {
            if (open == 1) {
                this@WebWaFragment.statusWindowOpen = true
                if (!statusHandled) {
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            runJavascript("document.getElementsByClassName('bZ3B9')[0].style.width" + " = '100%';" + "document.getElementsByClassName('Le35d')[0].style.width = '0%';" + "document.getElementsByClassName('Le35d')[0].style.left = '-20%';" )
                            setStatusHandled(true)
                        }
                    }, 100)
                }
                return
            }
            this@WebWaFragment.statusWindowOpen = false
            statusHandled = false
        }

        @JavascriptInterface
        fun statusWindowOpened(open: Int) {
            if (open == 1) {
                this@WebWaFragment.statusViewOpen = true
            } else {
                this@WebWaFragment.statusViewOpen = false
            }
        }

        @JavascriptInterface
        fun systemout(message: String) {
            Log.d("wa", "message>> $message")
        }

        private inner class ImageSavedTask(val file: File) : Runnable {
            override fun run() {
                Toast.makeText(context, getString(R.string.image_saved, file.path), Toast.LENGTH_SHORT).show()
            }
        }

        private inner class VideoSavedTask(val file: File) : Runnable {
            override fun run() {
                Toast.makeText(context, getString(R.string.video_saved, file.path), Toast.LENGTH_SHORT).show()
            }
        }

        inner class FocusTask : Runnable {
            override fun run() {
                webView!!.requestFocus()
            }
        }
    }

    inner class TouchHandler : View.OnTouchListener {
        private val gestureDetector = GestureDetectorCompat(this@WebWaFragment.requireContext(), TapListener())

        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            gestureDetector.onTouchEvent(motionEvent)
            return false
        }

        inner class TapListener : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
                Handler().postDelayed(KeyboardResetTask(), 100)
                return false
            }

            inner class KeyboardResetTask : Runnable {
                override fun run() {
                    if (this@WebWaFragment.keyboardVisible) {
                        this@WebWaFragment.keyboardVisible = false
                    }
                }
            }
        }
    }
}
