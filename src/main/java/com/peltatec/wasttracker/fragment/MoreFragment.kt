/*
 * Lets the user send a typed message to a phone number through WhatsApp or WhatsApp Business,
 * chosen with a radio group. It also offers a close button, a jump to the web WhatsApp screen and
 * a native ad slot. ButterKnife binds the views in onCreateView. onActivityCreated then paints the
 * gradient background and asks AdManager for a native ad. Each tap handler logs an event to
 * AnalyticsLogger before it acts.
 */
package com.peltatec.wasttracker.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.MainActivity
import com.peltatec.wasttracker.ad.AdManager
import com.peltatec.wasttracker.util.AnalyticsLogger
import com.peltatec.wasttracker.util.AppActions
import com.peltatec.wasttracker.util.GradientProvider
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import java.util.HashMap

class MoreFragment : Fragment() {
    private var viewCache: HashMap<Int, View>? = null
    /**
     * ButterKnife.bind in onCreateView fills every lateinit view field; reading one before that
     * throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.content)
    lateinit var mContentET: EditText
    @BindView(R.id.whatsappBusinessRadioButton)
    lateinit var mRadioButtonWb: RadioButton
    @BindView(R.id.whatsappRadioButton)
    lateinit var mRadioButtonWa: RadioButton
    @BindView(R.id.sendByRadioGroup)
    lateinit var mRadioGroup: RadioGroup
    @BindView(R.id.forward_button)
    lateinit var mSendBtn: Button
    @BindView(R.id.phone_number)
    lateinit var mPhoneNumberET: EditText
    @BindView(R.id.app_bar_title)
    lateinit var mToolBar: View
    @BindView(R.id.more_container)
    lateinit var mMoreContainer: View

    /**
     * Gives the template the white_bg colour as its main background and hands it the ad that
     * AdManager holds; it is called only after isNativeAdLoaded returns true.
     */
    private fun setupNativeAd() {
        val backgroundColor = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.white_bg))
        val styles = NativeTemplateStyle.Builder().withMainBackgroundColor(backgroundColor).build()
        mAdmobNativeTemplate.setStyles(styles)
        mAdmobNativeTemplate.setNativeAd(AdManager.getInstance().getNativeAd())
    }

    @BindView(R.id.empty_ad)
    lateinit var mEmptyAdView: View
    @BindView(R.id.admob_template)
    lateinit var mAdmobNativeTemplate: TemplateView

    /**
     * activity is null once the fragment is detached, so the tap then does nothing.
     */
    @OnClick(R.id.title_close)
    fun clickClose() {
        activity?.onBackPressed()
    }

    /**
     * If no radio button is checked, checkedRadioButtonId is -1, no branch matches and nothing is
     * sent. An empty phone number also returns silently, while empty message text is still passed
     * on.
     */
    @OnClick(R.id.forward_button)
    fun clickSendBtn() {
        AnalyticsLogger.getInstance().logEvent("more_fragment", "click_send")
        when (mRadioGroup.checkedRadioButtonId) {
            R.id.whatsappRadioButton -> {
                val number = mPhoneNumberET.text.toString()
                if (TextUtils.isEmpty(number)) {
                    return
                }
                val content = mContentET.text.toString()
                // Both branches pass the same number and text; they differ only in the package
                // string given to openWhatsAppLink.
                return AppActions.openWhatsAppLink(number, content, "com.whatsapp")
            }
            R.id.whatsappBusinessRadioButton -> {
                val number = mPhoneNumberET.text.toString()
                if (TextUtils.isEmpty(number)) {
                    return
                }
                val content = mContentET.text.toString()
                return AppActions.openWhatsAppLink(number, content, "com.whatsapp4b")
            }
        }
    }

    /**
     * The cast throws if the host is not MainActivity or the fragment is detached.
     */
    @OnClick(R.id.btn_webwhatsapp)
    fun clickWebWhatsApp() {
        AnalyticsLogger.getInstance().logEvent("more_fragment", "click_web")
        (activity as MainActivity).showWebWaFragment()
    }

    /**
     * This runs after onCreateView, so the bound views exist. The loaded check comes right after
     * the load request in the same call and is not repeated, so an ad that finishes loading later
     * is not shown here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
        AnalyticsLogger.getInstance().logEvent("more_fragment", "onActivity")
        mMoreContainer.background = GradientProvider.getCurrentGradient()
        AdManager.getInstance().loadNativeAd(350L)
        if (AdManager.getInstance().isNativeAdLoaded()) {
            mEmptyAdView.visibility = View.VISIBLE
            setupNativeAd()
        }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val view = inflater.inflate(R.layout.fragment_more, container, false)
            ButterKnife.bind(this, view)
            return view
        }

        override fun onDestroyView() {
            super.onDestroyView()
        clearViewCache()
        }

        /**
         * The safe call makes this a no-op while viewCache is null.
         */
        fun clearViewCache() {
            viewCache?.clear()
        }
    }
