/*
 * Runs a full-screen pattern lock screen that does one of two jobs, chosen from an intent extra.
 * In MODE_SET the user draws a pattern twice, and a matching pair is saved to AppPrefs and written
 * through WaMonitorStorage. In MODE_VERIFY a drawn pattern is compared with the stored one, and on
 * a match the activity finishes with RESULT_OK. The RxPatternLockView change stream drives this
 * logic, reading and updating the shared mode, firstPattern and errorCount fields, while the
 * listener object and the completion subscription only log. A switch sets whether the lock is
 * enabled, and users who are not VIP get a banner ad.
 */
package com.peltatec.wasttracker

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.patternlockview.listener.PatternLockViewListener
import com.andrognito.patternlockview.utils.PatternLockUtils
import com.andrognito.patternlockview.utils.ResourceUtils
import com.andrognito.rxpatternlockview.RxPatternLockView
import com.andrognito.rxpatternlockview.events.PatternLockCompoundEvent
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.ad.AdManager
import com.peltatec.wasttracker.util.AnalyticsLogger
import com.peltatec.wasttracker.util.GradientProvider
import com.peltatec.wasttracker.util.WaMonitorStorage
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs
import com.suke.widget.SwitchButton
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PatternLockActivity : AppCompatActivity() {
    /**
     * Used only to clear a wrong pattern 300 ms after it is drawn in the WRONG view mode, so the
     * wrong path stays visible briefly.
     */
    private val handler = Handler()
    /**
     * Holds the first of the two entries in MODE_SET; while it is null or empty, the next
     * completed pattern is stored as the first entry instead of being compared.
     */
    var firstPattern: String? = null
    /**
     * Counts mismatched confirmations in MODE_SET; it is not reset on a match, and on reaching 3
     * it returns to 0 and the first entry is discarded.
     */
    var errorCount = 0
    /**
     * Only onCreate changes it: first from the intent extra, then forced to MODE_SET when no
     * pattern is stored.
     */
    var mode = MODE_VERIFY
        private set

    /**
     * Callers start this activity with EXTRA_STATE set to MODE_VERIFY or MODE_SET, and the getters
     * return the same values; MODE_NONE is the fallback when the extra is absent.
     */
    companion object {
        private val MODE_NONE = 0
        val MODE_VERIFY = 1
        val MODE_SET = 2
        val EXTRA_STATE = "extras_state"

        fun getExtraStateKey() = EXTRA_STATE

        fun getModeVerify() = MODE_VERIFY

        fun getModeSet() = MODE_SET
    }

    /**
     * Skipped for VIP users or when AdManager returns no view; the ad spans the full width and is
     * pinned to the bottom of the background layout.
     */
    private fun addAdBanner() {
        if (!MainApplication.vipState.isVip) {
            val ad = AdManager.getInstance().createBannerAd(this)
            if (ad != null) {
                val lp = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                mPatternLockBg.addView(ad, lp)
            }
        }
    }

    @OnClick(R.id.pattern_lock_title_close_click_area)
    fun clickTitleClose() {
        finish()
    }

    @BindView(R.id.pwd_recovery_warning)
    lateinit var mPwdRecoveryWarning: TextView

    @BindView(R.id.pattern_lock_app_bar_title)
    lateinit var mAppBarTitle: View

    @BindView(R.id.patter_lock_bg)
    lateinit var mPatternLockBg: ConstraintLayout

    @BindView(R.id.pwd_tips)
    lateinit var mPwdTips: TextView

    @BindView(R.id.switch_button)
    lateinit var mSwitchButton: SwitchButton

    /**
     * Backing out of verification shows the exit dialog from vipState; backing out of setup with
     * no stored pattern turns the lock preference off.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (mode == MODE_VERIFY) {
            MainApplication.vipState.showExitDialog()
        } else {
            if (TextUtils.isEmpty(AppPrefs.patternLockPwd)) {
                AppPrefs.setOpenPatternLock(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_patterlock)
        // Must run after setContentView and before any bound field is read, because the lateinit
        // view fields throw if read earlier.
        ButterKnife.bind(this)

        val mode = intent.getIntExtra(EXTRA_STATE, MODE_NONE)
        this.mode = mode

        mPatternLockBg.background = GradientProvider.getCurrentGradient()

        // Turning the switch on or off updates both the AppPrefs flag and vipState, logs the
        // change and shows a toast; turning it on with no stored pattern also prompts the user to
        // set one.
        mSwitchButton.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                if (isChecked) {
                    Toast.makeText(this@PatternLockActivity, R.string.open_pattern_lock, Toast.LENGTH_SHORT).show()
                    AnalyticsLogger.getInstance().logEvent("pattern_lock", "open")
                    AppPrefs.setOpenPatternLock(true)
                    MainApplication.vipState.setPatternLockEnabled(true)
                    if (TextUtils.isEmpty(AppPrefs.patternLockPwd)) {
                        mPwdTips.setText(R.string.pattern_set_lock)
                    }
                } else {
                    AnalyticsLogger.getInstance().logEvent("pattern_lock", "close")
                    Toast.makeText(this@PatternLockActivity, R.string.close_pattern_lock, Toast.LENGTH_SHORT).show()
                    AppPrefs.setOpenPatternLock(false)
                    MainApplication.vipState.setPatternLockEnabled(false)
                }
            }

        })
        mSwitchButton.isChecked = MainApplication.vipState.isPatternLockEnabled()

        // With no stored pattern the screen always falls into setup even if verification was
        // requested; for example, a launch with MODE_VERIFY and an empty stored pattern shows the
        // app bar and the set-pattern prompt.
        if (TextUtils.isEmpty(AppPrefs.patternLockPwd) || mode == MODE_SET) {
            this.mode = MODE_SET
            mAppBarTitle.visibility = View.VISIBLE
            mPwdTips.setText(R.string.pattern_set_lock)
            AdManager.getInstance().setDelay(100)
        }

        // Verification hides the switch, the title bar and the recovery text; setup shows a
        // recovery hint that includes the storage file path when WaMonitorStorage has one.
        if (this.mode == MODE_VERIFY) {
            mSwitchButton.visibility = View.GONE
            mAppBarTitle.visibility = View.GONE
            mPwdRecoveryWarning.visibility = View.GONE
        } else {
            if (WaMonitorStorage.pwdFile == null) {
                mPwdRecoveryWarning.setText(R.string.pwd_recovery_tips2)
            } else {
                mPwdRecoveryWarning.text = resources.getString(R.string.pwd_recovery_tips,
                        WaMonitorStorage.pwdFile!!.absolutePath)
            }
            mPwdRecoveryWarning.visibility = View.VISIBLE
        }

        addAdBanner()

        // Initialize the pattern lock view
        mPatternLockView.setDotCount(3) // 9 dots
        mPatternLockView.setDotNormalSize(ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_size)
                .toInt())
        mPatternLockView.setDotSelectedSize(ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_selected_size)
                .toInt())
        mPatternLockView.setPathWidth(ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_path_width)
                .toInt())
        mPatternLockView.setAspectRatioEnabled(true)
        mPatternLockView.setAspectRatio(2)
        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT)
        mPatternLockView.setDotAnimationDuration(150)
        mPatternLockView.setPathEndAnimationDuration(100)
        mPatternLockView.setCorrectStateColor(ResourceUtils.getColor(this, R.color.white))
        mPatternLockView.setWrongStateColor(ResourceUtils.getColor(this, R.color.barchart_pink_color))
        mPatternLockView.setInStealthMode(false)
        mPatternLockView.setTactileFeedbackEnabled(true)
        mPatternLockView.setInputEnabled(true)

        // Property initialisers run when the activity is constructed, so patternListener, declared
        // further down, already exists here.
        mPatternLockView.addPatternLockListener(patternListener)

        RxPatternLockView.patternComplete(mPatternLockView)
                .subscribe { Log.d("lock", "Complete") }

        // Holds the lock logic: on PATTERN_COMPLETE the dots are turned into a string with
        // PatternLockUtils, and the code branches on the current mode.
        RxPatternLockView.patternChanges(mPatternLockView)
                .subscribe(object : Consumer<PatternLockCompoundEvent> {
                    override fun accept(event: PatternLockCompoundEvent) {
                        if (event.eventType == PatternLockCompoundEvent.EventType.PATTERN_STARTED) {
                            Log.d("lock", "Pattern drawing started")
                        } else if (event.eventType == PatternLockCompoundEvent.EventType.PATTERN_PROGRESS) {
                            Log.d("lock", "Pattern progress")
                        } else if (event.eventType == PatternLockCompoundEvent.EventType.PATTERN_COMPLETE) {
                            val pattern = PatternLockUtils.patternToString(mPatternLockView, event.pattern)
                            if (this@PatternLockActivity.mode == MODE_SET) {
                                // In setup, the first drawing is stored and the view is cleared
                                // for a second one; a matching second drawing saves the pattern,
                                // and a different one counts as an error.
                                if (TextUtils.isEmpty(firstPattern)) {
                                    firstPattern = pattern
                                    mPatternLockView.clearPattern()
                                    mPwdTips.setText(R.string.input_pattern_lock_again)
                                } else {
                                    if (pattern == firstPattern!!) {
                                        mPatternLockView.clearPattern()
                                        mPwdTips.setText(R.string.pattern_set_ok)
                                        // Saved to preferences on the calling thread, while the
                                        // file copy through WaMonitorStorage is written on the IO
                                        // dispatcher.
                                        AppPrefs.setPatternLockPwd(pattern)
                                        AnalyticsLogger.getInstance().logEvent("pattern_lock", "set_pwd_ok")
                                        GlobalScope.launch(Dispatchers.IO) {
                                            WaMonitorStorage.writePassword(pattern)
                                        }
                                    } else {
                                        mPwdTips.setText(R.string.two_pwd_different)
                                        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG)
                                        errorCount++
                                        handler.postDelayed(object : Runnable {
                                            override fun run() {
                                                mPatternLockView.clearPattern()
                                            }
                                        }, 300)
                                        // On the third mismatch the count goes back to 0 and
                                        // firstPattern is emptied, so the next drawing starts over
                                        // as a new first entry.
                                        if (errorCount >= 3) {
                                            errorCount = 0
                                            firstPattern = ""
                                            mPwdTips.setText(R.string.pattern_set_lock)
                                        }
                                    }
                                }
                            } else if (this@PatternLockActivity.mode == MODE_VERIFY) {
                                // Compares the string form with the stored pattern; there is no
                                // attempt limit here, and a wrong pattern only turns red and is
                                // cleared after 300 ms.
                                if (pattern == AppPrefs.patternLockPwd) {
                                    AnalyticsLogger.getInstance().logEvent("pattern_lock", "success_enter")
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                } else {
                                    handler.postDelayed(object : Runnable {
                                        override fun run() {
                                            mPatternLockView.clearPattern()
                                        }
                                    }, 300)
                                    mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG)
                                    mPwdTips.setText(R.string.pwd_wrong)
                                }
                            }
                        } else if (event.eventType == PatternLockCompoundEvent.EventType.PATTERN_CLEARED) {
                            // After a clear in verification, the prompt goes back to the set-lock
                            // text, replacing the wrong-pattern message.
                            if (this@PatternLockActivity.mode == MODE_VERIFY) {
                                mPwdTips.setText(R.string.pattern_set_lock)
                            }
                        }
                    }
                })
    }


    @BindView(R.id.patternLockView)
    lateinit var mPatternLockView: PatternLockView

    /**
     * Only logs each drawing stage and changes no state.
     */
    private val patternListener = object : PatternLockViewListener {
        override fun onComplete(pattern: List<PatternLockView.Dot>) {
            Log.d("lock", "Pattern complete")
        }

        override fun onProgress(progressPattern: List<PatternLockView.Dot>) {
            Log.d("lock", "Pattern progress")
        }

        override fun onCleared() {
            Log.d("lock", "Pattern has been cleared")
        }

        override fun onStarted() {
            Log.d("lock", "Pattern drawing started")
        }
    }

    /**
     * Finishes whenever the activity stops being visible, so it is not kept in the back stack once
     * the user leaves it.
     */
    override fun onStop() {
        super.onStop()
        finish()
    }
}
