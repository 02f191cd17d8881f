/*
 * Shows a splash screen with the current gradient background and an animated progress bar, starts
 * loading ads, then opens MainActivity after a delay. The delayed message is posted in onStart and
 * removed in onStop and on back, so MainActivity opens only if the splash stays visible for the
 * full 3 seconds.
 */
package com.peltatec.wasttracker

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.ad.AdManager
import com.peltatec.wasttracker.util.GradientProvider

class SplashActivity : AppCompatActivity() {
    @BindView(R.id.splash_main_bg)
    lateinit var mSplashMainBg: View

    /**
     * Any message opens MainActivity and finishes the splash; only message 0 is ever sent.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val intent = Intent(this@SplashActivity, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    private fun preloadAd() {
        AdManager.getInstance().load()
    }

    /**
     * Called before setContentView; on API 21 and above it draws content under a transparent
     * status bar, and on API 23 and above it also requests dark status bar icons.
     */
    private fun setupStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (Build.VERSION.SDK_INT >= 23) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    @BindView(R.id.splashProgress)
    lateinit var splashProgress: ProgressBar

    private fun startProgressAnimation() {
        splashProgress.progressDrawable = ContextCompat.getDrawable(this, R.drawable.drawable_progress)
        // Animates from the bar's current progress up to 100 over 5 seconds.
        val animator = ObjectAnimator.ofInt(splashProgress, "progress", 100)
        animator.duration = 5000
        animator.start()
    }

    override fun onBackPressed() {
        handler.removeMessages(0)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
        setContentView(R.layout.activity_splash)
        ButterKnife.bind(this)
        mSplashMainBg.background = GradientProvider.getCurrentGradient()
        preloadAd()
        startProgressAnimation()
    }

    override fun onStart() {
        super.onStart()
        // Each onStart posts a fresh 3000 ms timer, so coming back to the splash after onStop
        // restarts the wait.
        handler.sendEmptyMessageDelayed(0, 3000)
    }

    override fun onStop() {
        super.onStop()
        handler.removeMessages(0)
    }
}
