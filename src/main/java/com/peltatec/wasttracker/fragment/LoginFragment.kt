/*
 * Shows a rewarded-ad screen that extends the stored expiry time. On start it shows the expiry
 * cached in AppPrefs, readies the rewarded ad, and shows a native ad if one is already loaded. A
 * click shows the rewarded ad once both storage permissions are granted. After a reward it waits
 * three seconds, then asks ApiClient for the status. ExpireTimeObserver saves the new expiry in
 * AppPrefs and posts the view updates back through the fragment's handler. Each async callback
 * checks isAdded, because it can arrive after the fragment has left its activity.
 */
package com.peltatec.wasttracker.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.MainActivity
import com.peltatec.wasttracker.ad.AdManager
import com.peltatec.wasttracker.network.ApiClient
import com.peltatec.wasttracker.network.NumberStatusResponse
import com.peltatec.wasttracker.util.AnalyticsLogger
import com.peltatec.wasttracker.util.DateUtils
import com.peltatec.wasttracker.util.GradientProvider
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.rewarded.RewardItem
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LoginFragment : Fragment(), AdManager.AdListener {

    @BindView(R.id.mainLayout)
    lateinit var mToolBar: View
    @BindView(R.id.signInButton)
    lateinit var mSignInButton: View
    @BindView(R.id.admob_template)
    lateinit var mAdmobNativeTemplate: TemplateView
    @BindView(R.id.progressBar)
    lateinit var mProgressBar: ProgressBar
    @BindView(R.id.reward_textview)
    lateinit var mRewardTv: TextView
    @BindView(R.id.reward_content_tips_1)
    lateinit var mRewardContentTv1: TextView
    @BindView(R.id.reward_content_tips_2)
    lateinit var mRewardContentTv2: TextView
    @BindView(R.id.reward_content_tips_3)
    lateinit var mRewardContentTv3: TextView
    @BindView(R.id.empty_ad)
    lateinit var mEmptyAdView: View

    /**
     * Bound to the Looper of the thread that constructs the fragment. onRewarded uses it for the
     * delayed fetch, and ExpireTimeObserver posts its view updates through it.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_login, container, false)
        // Fills every @BindView field from the inflated view, so none of those lateinit fields may
        // be read before this call.
        ButterKnife.bind(this, view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        AnalyticsLogger.getInstance().logEvent("reward_fragment", "onActivityCreate")
        mToolBar.background = GradientProvider.getCurrentGradient()

        // This is only the locally cached expiry; ExpireTimeObserver overwrites this text once a
        // fresh value comes back from the server.
        val expireTime = AppPrefs.expiredTime
        val timeStamp = DateUtils.formatDate(expireTime)
        mRewardContentTv1.setText(R.string.reward_content)
        mRewardContentTv2.text = timeStamp
        mRewardContentTv3.setText(R.string.reward_content_1)

        // If the ad is not ready, a load starts and the label is set by whichever callback fires;
        // each callback checks isAdded because it may fire after the fragment is gone.
        if (AdManager.getInstance().isRewardLoaded()) {
            mRewardTv.setText(R.string.get_reward)
        } else {
            mRewardTv.setText(R.string.ad_loading)
            AdManager.getInstance().loadRewardAd(object : AdManager.LoadCallback {
                override fun onLoaded() {
                    if (isAdded) {
                        mRewardTv.setText(R.string.get_reward)
                    }
                }

                override fun onLoadFailed() {
                    if (isAdded) {
                        mRewardTv.setText(R.string.no_ads)
                    }
                }
            })
        }
        AdManager.getInstance().setDelay(200)
        // No native ad load is started here, so the placeholder stays hidden unless AdManager
        // already holds a loaded ad.
        if (AdManager.getInstance().isNativeAdLoaded()) {
            showNativeAd()
        }
    }

    /**
     * True only when both the read and the write storage permissions are granted; one without the
     * other counts as missing.
     */
    private fun hasStoragePermission(): Boolean {
        val stoReadPermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
        val stoWritePermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)

        return stoReadPermission == PackageManager.PERMISSION_GRANTED &&
                stoWritePermission == PackageManager.PERMISSION_GRANTED
    }

    @OnClick(R.id.signInButton)
    fun clickSignInButton() {
        // When no rewarded ad is ready, the click starts a fresh load like the one in
        // onActivityCreated. This path also shows a toast if that load fails.
        if (AdManager.getInstance().isRewardLoaded()) {
            activity?.let {
                AnalyticsLogger.getInstance().logEvent("reward_fragment", "show_awardad")
                // Without both storage permissions no ad is shown; the host asks for them instead.
                if (hasStoragePermission()) {
                    AdManager.getInstance().showRewardAd(it, this)
                } else {
                    (it as MainActivity).checkStoragePermission()
                }
            }
        } else {
            mRewardTv.setText(R.string.ad_loading)

            AdManager.getInstance().loadRewardAd(object : AdManager.LoadCallback {
                override fun onLoaded() {
                    if (isAdded) {
                        mRewardTv.setText(R.string.get_reward)
                    }
                }

                override fun onLoadFailed() {
                    if (isAdded) {
                        mRewardTv.setText(R.string.no_ads)
                        Toast.makeText(context, R.string.load_reward_error, Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    @OnClick(R.id.title_close)
    fun clickClose() {
        activity?.onBackPressed()
    }

    override fun onRewarded(reward: RewardItem) {
        if (isAdded) {
            AnalyticsLogger.getInstance().logEvent("reward_fragment", "earn_reward")

            // Waits 3000 ms before fetching the new expiry; isAdded is checked again inside
            // because the fragment can be removed during the wait.
            handler.postDelayed({
                if (isAdded) {
                    fetchExpireTime()
                    Toast.makeText(context, R.string.reward_success, Toast.LENGTH_SHORT).show()
                }
            }, 3000)
        }
    }

    /**
     * The observer keeps a reference to this fragment so it can reach its handler and views when
     * the response arrives.
     */
    private fun fetchExpireTime() {
        ApiClient.getLazyInstance().getSubStatus(ExpireTimeObserver(this))
    }

    /**
     * The host must be MainActivity, or the cast fails; it refreshes the navigation header so it
     * reflects the new expiry.
     */
    fun returnToMain() {
        activity?.let {
            (it as MainActivity).updateNavHeader()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reveals the placeholder, gives the template a white_bg background, and hands it whatever
     * native ad AdManager currently holds.
     */
    private fun showNativeAd() {
        mEmptyAdView.visibility = View.VISIBLE
        val colorDrawable = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.white_bg))
        val styles: NativeTemplateStyle = NativeTemplateStyle.Builder()
                .withMainBackgroundColor(colorDrawable)
                .build()
        mAdmobNativeTemplate.setStyles(styles)
        mAdmobNativeTemplate.setNativeAd(AdManager.getInstance().getNativeAd())
    }

    /**
     * Only onNext acts; errors and completion are ignored, so a failed fetch leaves both the
     * stored expiry and the shown date unchanged.
     */
    class ExpireTimeObserver(private val fragment: LoginFragment) : Observer<NumberStatusResponse> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(numberStatus: NumberStatusResponse) {
            // seconds to milliseconds
            val expireTimeLong = numberStatus.expiredTime.toInt() * 1000L
            Log.d("ad", "expireTimeLong:$expireTimeLong")

            // The expiry is saved before the post, so it persists even if the fragment is already
            // detached when the response arrives.
            AppPrefs.setExpiredTime(expireTimeLong)
            // The view changes run on the handler's thread; the isAdded check skips them if the
            // fragment has left its activity in the meantime.
            fragment.handler.post {
                if (fragment.isAdded) {
                    fragment.returnToMain()
                    val timeStamp = DateUtils.formatDate(expireTimeLong)
                    fragment.mRewardContentTv2.text = timeStamp
                }
            }
        }

        override fun onError(e: Throwable) {}
        override fun onComplete() {}
    }
}
