package com.peltatec.wasttracker.ui.histroy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import com.aigestudio.wheelpicker.WheelPicker
import com.free.freddie.group.wastatustrack.R
import com.google.android.ads.nativetemplates.TemplateView
import com.zalsatia.clock.LeonClockView

class HistroyDayFragment : Fragment() {
    @BindView(R.id.date_picker)
    lateinit var mDatePicker: WheelPicker

    @BindView(R.id.time_switcher)
    lateinit var mTimeSwitcher: View

    @BindView(R.id.clockview)
    lateinit var mClockView: LeonClockView

    @BindView(R.id.time_container)
    lateinit var mTimeContainer: LinearLayout

    @BindView(R.id.sun_state)
    lateinit var mSunStateIv: ImageView

    @BindView(R.id.line_state)
    lateinit var mSunlineState: ImageView

    @BindView(R.id.moon_state)
    lateinit var mMoonStateIv: ImageView

    @BindView(R.id.line_state_2)
    lateinit var mMoonLineStateIv: ImageView

    @BindView(R.id.legend_container)
    lateinit var mLegendContainer: View

    @BindView(R.id.left_number)
    lateinit var mLeftNumberTv: TextView

    @BindView(R.id.right_number)
    lateinit var mRightNumberTv: TextView

    @BindView(R.id.loading_view)
    lateinit var mLoadingView: View

    @BindView(R.id.native_ad_container)
    lateinit var mNativeAdContaienr: View

    @BindView(R.id.admob_template)
    lateinit var mNativeAdView: TemplateView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_histroy_day, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    fun clickDaySwitcher() {}

    fun longClickDaySwitcher() {}

    fun clickNightSwitcher() {}

    fun longClickNightSwitcher() {}

    companion object {
        fun newInstance(number: String, nick: String, extraOne: String?, extraTwo: String?): Fragment = HistroyDayFragment()
    }
}
