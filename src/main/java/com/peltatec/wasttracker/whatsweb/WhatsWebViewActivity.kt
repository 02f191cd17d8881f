package com.peltatec.wasttracker.whatsweb

import android.annotation.SuppressLint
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
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GestureDetectorCompat

import butterknife.BindView
import butterknife.ButterKnife

import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.MainActivity

import java.io.File
import java.util.HashMap

class WhatsWebViewActivity : AppCompatActivity() {

    //defining vars
    var webView: WebView? = null
        private set

    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var photoFile: File? = null


    private var pendingUri: String? = null
    private var photoUri:  Uri? = null
    companion object{
        private const val TAG = "WhatsWebViewActivity"
    }
    var isPageLoaded = false

    //webView vars
    private var webSettings: WebSettings? = null
    private var keyboardShown = false

    //notification vars
    private val messageCounts = HashMap<String, Int>()
    private var splashPending = true


    //flag vars

    private var uploadCallback: ValueCallback<Uri>? = null
    private var chatWindowOpen = false
    private var statusWindowOpen = false

    var videoDownloadButton: ImageView? = null
        private set
    var downloadImageButton: ImageView? = null
        private set

    @BindView(R.id.mToolBar)
    lateinit var mToolBar: Toolbar

    @BindView(R.id.mImgDownloadIv)
    lateinit var mImgDownloadIv: ImageView

    @BindView(R.id.mVideoDownloadIv)
    lateinit var mVideoDownloadIv: ImageView

    @BindView(R.id.interceptView)
    lateinit var interceptView: TouchInterceptView

    //init and settings

    // Hides the app banner on the first finished load and starts polling the page
    inner class PageWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {

        }

        override fun onPageFinished(view: WebView, url: String) {
            // The banner-hiding script and the start of polling run only on this activity's first
            // finished load.
            if (!isPageLoaded) {
                isPageLoaded = true
                view.loadUrl("javascript:(function(){ document.getElementById('android-app').style.display='none';})()")
                if (splashPending) {
                    dismissSplash(7000)
                }
            }
            try {
                Handler().postDelayed(Runnable {
                }, 7000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Both checks match anywhere in the URL, so any link containing "jpg" goes to
            // DownloadManager, not only ones ending in that extension.
            if (url.contains("mailto:")) {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    view.context.startActivity(i)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (url.contains("jpg")) {
                val request = DownloadManager.Request(Uri.parse(url))
                // Every download targets the same file, named by WhatsWebMonitorTag.tag,
                // directly under the external storage root.
                val direct = File(Environment.getExternalStorageDirectory(), WhatsWebMonitorTag.tag)
                request.setDescription("Downloading...")
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setDestinationUri(Uri.fromFile(direct))
                val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                downloadManager.enqueue(request)
            } else {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Always returns true, so the WebView never navigates away from the loaded page
            // itself.
            return true
        }
    }

    // Keeps the callback of the file chooser
    inner class FileChooserChromeClient : WebChromeClient() {
        override fun onShowFileChooser(webView: WebView, filePathCallback2: ValueCallback<Array<Uri>>, fileChooserParams:FileChooserParams): Boolean {
            if (filePathCallback != null) {
                // A pending chooser callback gets null before it is replaced, so the page's
                // earlier file request ends as cancelled rather than never being answered.
                filePathCallback!!.onReceiveValue(null)
            }
            filePathCallback = filePathCallback2
            Log.d(TAG, "onShowFileChooser")

            // Returning true tells the WebView that the callback will be answered later from
            // onActivityResult.
            return true
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(url: String) {
        webView = WebView(this)
        webView!!.clearFormData()
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        webView!!.layoutParams = layoutParams

        // Settings
         webSettings = webView!!.settings

        webSettings!!.userAgentString = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Safari/537.36"
        webSettings!!.setSupportZoom(true)
        webSettings!!.domStorageEnabled = true
        webSettings!!.databaseEnabled = true
        webSettings!!.loadWithOverviewMode = true
        webSettings!!.useWideViewPort = true

        webSettings!!.setSaveFormData(false)
        webSettings!!.javaScriptEnabled = true
        // mediaPlaybackRequiresUserGesture exists only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings!!.mediaPlaybackRequiresUserGesture = false
        }

        // JS bridge
        webView!!.addJavascriptInterface(NativeBridge(this), "NativeInterface")

        //use downloadListener for download webpage elements
        webView!!.setDownloadListener { url2, userAgent, contentDisposition, mimetype, contentLength -> downloadMedia() }
        // A tap on an open status's download icon runs the same download.
        mImgDownloadIv.setOnClickListener { downloadMedia() }
        mVideoDownloadIv.setOnClickListener { downloadMedia() }
        webSettings!!.setAllowFileAccess(false)
        webSettings!!.setAllowContentAccess(true)

        // WebView client
        webView!!.webViewClient = PageWebViewClient()
        webView!!.webChromeClient = FileChooserChromeClient()

        // Hardware layer from KitKat on, software layer on older versions
        if (Build.VERSION.SDK_INT >= 19) {
            webView!!.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else if (Build.VERSION.SDK_INT in 11..18) {
            webView!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        //Transparent view for touch events

        interceptView.visibility = View.VISIBLE

        // With the WebView inside interceptView, the touch listener sees each touch before the
        // WebView does.
        interceptView.addView(webView)
        interceptView.setOnInterceptTouchListener(TouchInterceptListener())

        // Load the URL in the WebView
        if (!TextUtils.isEmpty(url)) {
            webView!!.loadUrl(url)
        }
    }

    //utilities

    private fun downloadMedia() {
        val js = "(function() {" +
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
                "})()"
        // The script takes no arguments. It fetches the src of the first element it matches as a
        // blob and passes it to NativeInterface.saveImage as a data URL, and nothing is passed
        // unless the request returns status 200.
        evaluateJs(js)
        Toast.makeText(this@WhatsWebViewActivity, "Downloading File", Toast.LENGTH_SHORT).show()
    }

    fun evaluateJs(js: String) {
        // Does nothing until setupWebView has created the WebView.
        if (webView != null) {
            webView!!.post(object : Runnable {
                override fun run() {
                    // Callers pass plain statements, which are wrapped in a function here. The
                    // call is posted because WebView methods must run on the UI thread, while
                    // bridge methods call this from a background thread.
                    webView!!.loadUrl("javascript:(function() { $js})()")
                }
            })
        }
    }

    /**
     * Clearing splashPending stops onPageFinished from starting a second polling chain next to the
     * self-rescheduling one.
     */
    fun dismissSplash(delay: Int) {
        splashPending = false
        pollHandler.postDelayed(PollPageRunnable(), delay.toLong())
    }

    /** Runs the page polling; whatever it still holds is dropped when the activity is destroyed. */
    private val pollHandler = Handler()

    override fun onDestroy() {
        pollHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    inner class PollPageRunnable : Runnable {
        /**
         * Each of these scripts reports the length of the last img or video src that starts with
         * 'blob', so 0 means none was found and any other value means media is showing.
         */
        override fun run() {
            // Report whether an opened status shows an image
            webView!!.loadUrl("javascript:(function() { var imgUrl = ''" +
                    (";var link = document.getElementsByClassName('rotate-focus-container')[0].getElementsByTagName('img');\n" +
                            "           var imgUrl = '';" +
                            "for(i= 0; i < link.length; i ++){" +
                            "var nameVar = link[i].src.indexOf('blob');" +
                            "if(nameVar == 0){" +
                            "imgUrl = link[i].src; " +
                            "}" +
                            "} \n" +
                            "           NativeInterface.setStatusImgDownloadButton(" +
                            "imgUrl.length);" +
                            "})()"))

            // Report whether an opened status shows a video
            webView!!.loadUrl("javascript:(function() { var imgUrl = ''" +
                    (";var link = document.getElementsByClassName('rotate-focus-container')[0].getElementsByTagName('video');\n" +
                            "          var imgUrl = '';" +
                            "for(i= 0; i < link.length; i ++){" +
                            "var nameVar = link[i].src.indexOf('blob');" +
                            "if(nameVar == 0){" +
                            "imgUrl = link[i].src;" +
                            "}" +
                            "} \n" +
                            "           NativeInterface.setStatusVideoDownloadButton(" +
                            "imgUrl.length);" +
                            "})()"))


            // Javascript Injection, if the chat window is open
            webView!!.loadUrl("javascript:(function() { " +
                    "var temp = document.getElementsByClassName('_2-IeP _39uZ2 _2_FdF');" +
                    "NativeInterface.chatWindowIsOpened(temp.length);" +
                    " var temp = document.getElementsByClassName('_1f-xF');" +
                    "NativeInterface.statusWindowIsOpened(temp.length);" +
                    "var qrcode = document.getElementsByClassName('qrcode');" +
                    "NativeInterface.qrCodeIsShowing(qrcode.length);" +
                    "})()")

            // Javascript Injection, if there are new messages
            webView!!.loadUrl("javascript:(function() { " +
                    "var newMessages = document.getElementsByClassName('OUeyt');" +
                    "if (newMessages.length > 0){" +
                    "for(var i=0; i < newMessages.length; i++) {" +
                    "var message = newMessages[i];" +
                    "var containerName = message.parentNode.parentNode.parentNode.parentNode.parentNode;" +
                    "var containerMsg = message.parentNode.parentNode.parentNode.parentNode;" +
                    "var lastName = containerName.getElementsByTagName('div')[0].getElementsByTagName('div')[0].getElementsByTagName('span')[0].getAttribute('title');" +
                    "var lastMsg = containerMsg.getElementsByTagName('div')[0].getElementsByTagName('span')[0].getAttribute('title');" +
                    "NativeInterface.newMessage(lastName,lastMsg,i+1);" +
                    "}" +
                    "}else{" +
                    "NativeInterface.noNewMessages();" +
                    "}" +
                    "})()")
            // The runnable reschedules itself, so after the first 7 second wait the page is polled
            // about once a second until the activity is destroyed.
            dismissSplash(1000)
        }
    }

    inner class NativeBridge
    /** Instantiate the interface */
    internal constructor(context: Context) {
        private var focusRequested = false

        @JavascriptInterface
        fun chatWindowIsOpened(count: Int) {
            Log.d(TAG, "chatWIndowIsOpend")
            // Only a count of exactly 1 counts as open. chatWindowOpen stays true while later
            // polls keep reporting 1, so the layout change runs once per opening.
            if (count != 1) {
                chatWindowOpen = false
            } else if (!chatWindowOpen) {
                // Hack to reset height of chatwindow for screens of different sizes
                chatWindowOpen = true
                val handler = Handler()
                val runnable: Runnable = object : Runnable {
                    override fun run() {
                            evaluateJs("document.getElementsByClassName('_2-IeP _39uZ2 _2_FdF')[0].style.display = 'none';  document.getElementsByClassName('_2-IeP _39uZ2 _4GQj1 _1iei9')[0].style.display = 'none';" +
                                "document.getElementsByClassName('_3vmBo _1-EoY')[0].parentElement.style.width='60%';" +
                                "document.getElementsByClassName('_3vmBo _1-EoY')[0].parentElement.style.height='auto';")
                    }
                }
                handler.postDelayed(runnable, 1000)
            }
        }


        @JavascriptInterface
        fun chatWindowOpened(open: Int) {
            Log.d(TAG, "chatWindowOpened")
            if (open == 1) {
                evaluateJs("var temp = document.getElementsByClassName('icon icon-x-viewer'); temp[0].click();")
                chatWindowOpen = false
            } else {
                chatWindowOpen = true
            }
        }

        @JavascriptInterface
        fun getQrCode(qrcode: String) {
            Log.d(TAG, "getQrCode:$qrcode")

            println("qlcode$qrcode")
        }

        @JavascriptInterface
        fun closeSplash() {



        }

        @JavascriptInterface
        fun newMessage() {
            Log.d(TAG, "newMessage")
        }


        @JavascriptInterface
        fun noNewMessages() {
            Log.d(TAG, "noNewMessages")
            // Any unread state for chats is dropped once the page reports no unread chats.
            messageCounts.clear()
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
                    .cancel(1000)
        }

        @JavascriptInterface
        fun qrCodeIsShowing(open: Int) {
            Log.d(TAG, "qrCodeIsShowing:$open")
        }

        @JavascriptInterface
        fun saveImage(dataUri: String, link: String?) {
            Log.d(TAG, "saveImage: $dataUri")
            val b64_data = dataUri.substring(dataUri.indexOf(","))
            val data = Base64.decode(b64_data, Base64.DEFAULT)
            try {
                if (dataUri.startsWith("data:image")) {
                    BitmapFactory.decodeByteArray(data, 0, data.size)
                    val file = WhatsWebMonitorTag.save(dataUri, data)
                    runOnUiThread {
                        Toast.makeText(this@WhatsWebViewActivity, getString(R.string.image_saved, file.path), Toast.LENGTH_SHORT).show()
                    }
                } else if (dataUri.startsWith("data:video")) {
                    val file = WhatsWebMonitorTag.save(dataUri, data)
                    runOnUiThread {
                        Toast.makeText(this@WhatsWebViewActivity, getString(R.string.video_saved, file.path), Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                Log.e("Error ", e.toString())
            }
        }

        /** Change download button visibility  */
        @JavascriptInterface
        fun setStatusImgDownloadButton(open: Int) {
            // Bridge methods run on a WebView background thread, so the visibility change is
            // posted to the UI thread.
            if (open == 0) {
                // The image and video reports both write mediaStatusOpen, so whichever of the two
                // runs last in a poll decides its value.
                mediaStatusOpen = false
                if (mImgDownloadIv.visibility != View.GONE) {
                    runOnUiThread { mImgDownloadIv.visibility = View.GONE }
                }
            } else {
                mediaStatusOpen = true

                if (mImgDownloadIv.visibility != View.VISIBLE) {
                    runOnUiThread { mImgDownloadIv.visibility = View.VISIBLE }
                }
            }
        }

        /** Change video download button visibility  */
        @JavascriptInterface
        fun setStatusVideoDownloadButton(open: Int) {
            if (open == 0) {
                mediaStatusOpen = false
                if (mVideoDownloadIv.visibility != View.GONE) {
                    runOnUiThread { mVideoDownloadIv.visibility = View.GONE }
                }
            } else {
                mediaStatusOpen = true
                if (mVideoDownloadIv.visibility != View.VISIBLE) {
                    runOnUiThread { mVideoDownloadIv.visibility = View.VISIBLE }
                }
            }
        }

        @JavascriptInterface
        fun showKeyboard() {
            Log.d(TAG, "showKeyboard")
            keyboardShown = true
            // Lets the WebView inside interceptView take focus before FocusRunnable requests it.
            interceptView.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            runOnUiThread(FocusRunnable())
        }

        internal inner class FocusRunnable : Runnable {
            override fun run() {
                webView!!.requestFocus()
            }
        }

        fun setFocusRequested(focused: Boolean) {
            focusRequested = focused
        }

        @JavascriptInterface
        fun statusWindowOpened(open: Int) {
            if (open != 1) {
                mediaStatusOpen = false
            } else
                mediaStatusOpen = true
        }

        @JavascriptInterface
        fun statusWindowIsOpened(open: Int) {
            if (open == 1) {
                statusWindowOpen = true
                // focusRequested makes the width change run once per status opening; it is reset
                // when a poll reports the window closed.
                if (!focusRequested) {
                    val handler = Handler()
                    val runnable: Runnable = object : Runnable {
                        override fun run() {
                            evaluateJs(
                                    "document.getElementsByClassName('bZ3B9')[0].style.width = '100%';" +
                                            "document.getElementsByClassName('Le35d')[0].style.width = '0%';" +
                                            "document.getElementsByClassName('Le35d')[0].style.left = '-20%';")
                            setFocusRequested(true)
                        }
                    }
                    handler.postDelayed(runnable, 100)
                }
            } else {
                statusWindowOpen = false
                focusRequested = false
            }
        }

        @JavascriptInterface
        fun systemout(message: String) {
            Log.d(TAG, "message>> $message")
        }

        @JavascriptInterface
        fun newMessage(name: String, message: String, chatPosition: String) {
            Log.d(TAG, "newMessage:${name}_${message}_$chatPosition")

            // getRunningTasks lists only this app's own tasks, so this app's process state tells
            // whether it is in front; the notification is posted only when it is not.
            val appProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(appProcessInfo)
            val isActivityFound = appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND

            // chatPosition is the 1-based loop index i+1 from the polling script, so every unread
            // chat, the first included, can raise a notification.
            if (chatPosition.toInt() > 0 && !isActivityFound) {
                // If we have a message
                Log.d(TAG, "newMessages($chatPosition): $name -> $message")
                val n = Notification.Builder(this@WhatsWebViewActivity)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("New Message: $name")
                        .setContentText(message)

                // Tapping the notification opens MainActivity
                val intent = Intent(this@WhatsWebViewActivity, MainActivity::class.java)
                intent.action = Intent.ACTION_MAIN
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                val contentIntent = PendingIntent.getActivity(this@WhatsWebViewActivity, 0, intent, 0)
                n.setContentIntent(contentIntent)
                val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                // Every message uses the same id, so each new notification replaces the previous
                // one instead of stacking up.
                notificationManager.notify(1000, n.build())
            }
        }
    }
    //Private variable Section
    private var mediaStatusOpen = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Request codes 2, 200 and 100 feed the array-based chooser callback. For 100 the
            // result starts as the photo file, and it is replaced by pendingUri or the intent's
            // data string only on RESULT_OK.
            if ((requestCode == 2
                            ||requestCode == 200
                            ||100 == requestCode
                            ) && null != filePathCallback) {

                var results: Array<Uri>? = null
                if (100 == requestCode && null != photoFile) {
                    results = arrayOf(Uri.fromFile(photoFile))
                }
                if (resultCode == RESULT_OK) {
                    if (null == intent) {
                        // pendingUri is the result when the activity returns RESULT_OK with no
                        // intent.
                        if (null != pendingUri) {
                            results = arrayOf(Uri.parse(pendingUri))
                        }
                    } else {
                        val dataString = intent.dataString
                        if (null != dataString) {
                            results = arrayOf(Uri.parse(dataString))
                        }
                    }
                }
                filePathCallback!!.onReceiveValue(results)
                // The callback is cleared after it is answered so that the check in
                // onShowFileChooser doesn't answer it a second time.
                filePathCallback = null
                return
            }
            super.onActivityResult(requestCode, resultCode, intent)
        }else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                if (requestCode == 1 && null != uploadCallback) {
                    if (resultCode == RESULT_OK) {
                        val result: Uri? = if (intent == null) {
                            try {
                                photoUri
                            } catch (e: Exception) {
                                val s = "activity :$e"
                                Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
                                null
                            }
                        } else {
                            intent.data
                        }
                        uploadCallback!!.onReceiveValue(result)
                        uploadCallback = null
                    }
                    uploadCallback!!.onReceiveValue(null)
                    uploadCallback = null
                    return
                }
                super.onActivityResult(requestCode, resultCode, intent)
            }
    }

    /** Called when the activity is first created.  */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_whatsweb)
        ButterKnife.bind(this@WhatsWebViewActivity)
        setSupportActionBar(mToolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("WhatsWeb")
        mToolBar.setTitle("WhatsWeb")
        //add back arrow to toolbar
        mToolBar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view:View) {
                onBackPressed()
            }
        })

        // Start webview
        try {
            // Any exception while building the WebView closes the activity.
            setupWebView("https://web.whatsapp.com")
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // evaluateJs only posts this script to the WebView, so the bridge callbacks it
            // triggers run later; the flags checked below still hold the values from earlier
            // polls.
            evaluateJs("var temp = document.getElementsByClassName('_2-IeP _39uZ2 _2_FdF');" +
                    "NativeInterface.chatWindowOpened(temp.length);"+
                    "  var temp = document.getElementsByClassName('_1f-xF');" +
                    "NativeInterface.statusWindowOpened(temp.length);");

            // Only one thing is closed per back press, in this order: the chat viewer, then the
            // status window, then an open media status.
            if (chatWindowOpen) {
                evaluateJs("var temp = document.getElementsByClassName('icon icon-x-viewer'); temp[0].click();")
                chatWindowOpen = false
                return true
            } else {
                if (statusWindowOpen) {
                    evaluateJs("var temp = document.getElementsByClassName('_1f-xF'); temp[0].click();")
                    statusWindowOpen = false
                    return true
                } else{
                    if (mediaStatusOpen) {
                        evaluateJs("var temp = document.getElementsByClassName('_1f-xF'); temp[0].click();")
                        mediaStatusOpen = false
                        return true
                    }
                }
            }
        }
        // A back press that closed something above is used up; any other key event goes to super.
        return super.onKeyDown(keyCode, event)
    }

    inner class TouchInterceptListener : View.OnTouchListener {
        private var gestureDetector: GestureDetectorCompat = GestureDetectorCompat(this@WhatsWebViewActivity, GestureTapListener())

        /**
         * Returns false so the touch is never consumed and still reaches the WebView; the detector
         * only watches it.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            gestureDetector.onTouchEvent(event)
            return false
        }

        inner class GestureTapListener : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(event: MotionEvent): Boolean {
                // keyboardShown is cleared 100 ms after any single tap.
                Handler().postDelayed(KeyboardResetRunnable(), 100)
                return false
            }
        }

        inner class KeyboardResetRunnable : Runnable {
            override fun run() {
                if (keyboardShown) {
                    keyboardShown = false
                }
            }
        }
    }
}
