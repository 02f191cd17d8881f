package com.peltatec.wasttracker.ui.histroy

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.akexorcist.snaptimepicker.databinding.LayoutSnapTimePickerDialogBinding
import com.akexorcist.snaptimepicker.databinding.LayoutSnapTimePickerNumberItemBinding
import com.aigestudio.wheelpicker.WheelPicker
import com.free.freddie.group.wastatustrack.R
import com.google.android.ads.nativetemplates.TemplateView
import com.peltatec.wasttracker.MainApplication
import com.peltatec.wasttracker.ad.AdManager
import com.peltatec.wasttracker.network.TrackItem
import com.peltatec.wasttracker.util.DateUtils
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs
import com.zalsatia.clock.LeonClockView
import com.zalsatia.clock.TimeBlock
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One day on the clock dial: the online sessions of the chosen date in its day half or its night
 * half; when comparing, the second number's sessions too.
 */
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

    private val dates = DateUtils.getRecentDatesAscending()
    private var dayHalf = true

    private val history get() = parentFragment as? HistoryFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_histroy_day, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDatePicker.data = dates
        mDatePicker.setOnItemSelectedListener { _, _, position ->
            history?.onDateChosen(dates[position])
            showDay()
        }
        val args = requireArguments()
        args.getString(HistoryFragment.ARG_EXTRA_ONE)?.let { second ->
            mLegendContainer.visibility = View.VISIBLE
            mLeftNumberTv.text = args.getString(HistoryFragment.ARG_NICK).orEmpty().ifEmpty { args.getString(HistoryFragment.ARG_NUMBER) }
            mRightNumberTv.text = args.getString(HistoryFragment.ARG_EXTRA_TWO).orEmpty().ifEmpty { second }
        }
        showClock()
        if (!MainApplication.getInstance().isAdFree() && AppPrefs.getSceneFlag("scene_native_history") && AdManager.getInstance().isNativeAdLoaded()) {
            mNativeAdContaienr.visibility = View.VISIBLE
            mNativeAdView.setNativeAd(AdManager.getInstance().getNativeAd())
        }
        showTracks()
    }

    /** Called once the history has its tracks. */
    fun showTracks() {
        val history = history ?: return
        if (view == null || history.tracks == null) return
        mLoadingView.visibility = View.GONE
        mDatePicker.setSelectedItemPosition(dates.indexOf(history.selectedDate).coerceAtLeast(0))
        showDay()
    }

    fun showClock() {
        mClockView.visibility = if (AppPrefs.isShowClock()) View.VISIBLE else View.INVISIBLE
    }

    private fun showDay() {
        val history = history ?: return
        val tracks = history.tracks ?: return
        val date = dates[mDatePicker.currentItemPosition]
        mSunStateIv.alpha = if (dayHalf) 1f else 0.4f
        mSunlineState.visibility = if (dayHalf) View.VISIBLE else View.INVISIBLE
        mMoonStateIv.alpha = if (dayHalf) 0.4f else 1f
        mMoonLineStateIv.visibility = if (dayHalf) View.INVISIBLE else View.VISIBLE
        mClockView.setTimeTrackDuration(blocks(tracks, date))
        history.tracks2?.let { mClockView.setTimeTrackDuration2(blocks(it, date)) }
    }

    /** The sessions of the date that fall in the chosen half, as "HH:mm" blocks. */
    private fun blocks(tracks: List<TrackItem>, date: String): List<TimeBlock> {
        val blocks = mutableListOf<TimeBlock>()
        val dayStart = (SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)!!.time / 1000).toInt()
        for (session in HistoryFragment.onlineSessions(tracks)) {
            // a session across midnight shows its own part on each day
            if (session.first >= dayStart + DAY || session.second <= dayStart && session.first < dayStart) continue
            val start = maxOf(session.first - dayStart, 0)
            val end = minOf(session.second - dayStart, DAY)
            for ((from, to) in halfRanges()) {
                val s = maxOf(start, from)
                val e = minOf(end, to)
                if (s < e || (s == e && start == end && s in from until to)) blocks.add(TimeBlock(hhmm(s), hhmm(e)))
            }
        }
        return blocks
    }

    /** The day half runs from the day start to the night start; the night half is the rest. */
    private fun halfRanges(): List<Pair<Int, Int>> {
        val dayStart = AppPrefs.dayStartTime
        val nightStart = AppPrefs.nightStartTime
        val day = if (dayStart <= nightStart) listOf(dayStart to nightStart) else listOf(0 to nightStart, dayStart to DAY)
        if (dayHalf) return day
        val night = mutableListOf<Pair<Int, Int>>()
        var from = 0
        for ((s, e) in day) {
            if (s > from) night.add(from to s)
            from = e
        }
        if (from < DAY) night.add(from to DAY)
        return night
    }

    private fun hhmm(seconds: Int) = String.format("%02d:%02d", seconds / 3600, seconds % 3600 / 60)

    fun clickDaySwitcher() {
        dayHalf = true
        showDay()
    }

    fun longClickDaySwitcher() {
        pickStartTime(R.string.day_starts_at, AppPrefs.dayStartTime) {
            AppPrefs.setDayStartTime(it)
            showDay()
        }
    }

    fun clickNightSwitcher() {
        dayHalf = false
        showDay()
    }

    fun longClickNightSwitcher() {
        pickStartTime(R.string.night_starts_at, AppPrefs.nightStartTime) {
            AppPrefs.setNightStartTime(it)
            showDay()
        }
    }

    /** A time picker (hour and minute lists) in the snap time picker's views. */
    private fun pickStartTime(title: Int, seconds: Int, onPicked: (Int) -> Unit) {
        val picker = LayoutSnapTimePickerDialogBinding.inflate(layoutInflater)
        val time = intArrayOf(seconds / 3600, seconds % 3600 / 60)
        picker.textViewTitle.setText(title)
        listOf(picker.recyclerViewHour to 24, picker.recyclerViewMinute to 60).forEachIndexed { index, (list, count) ->
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = NumberListAdapter(count, time, index)
            list.scrollToPosition(time[index])
        }
        val dialog = AlertDialog.Builder(requireContext()).setView(picker.root).create()
        picker.buttonConfirm.setOnClickListener {
            onPicked(time[0] * 3600 + time[1] * 60)
            dialog.dismiss()
        }
        picker.buttonCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /** The numbers 0 until count; a tap picks one into time[slot]. */
    private class NumberListAdapter(private val count: Int, private val time: IntArray, private val slot: Int) :
        RecyclerView.Adapter<NumberListAdapter.Holder>() {
        class Holder(val item: LayoutSnapTimePickerNumberItemBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutSnapTimePickerNumberItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.item.textViewNumber.text = String.format("%02d", position)
            holder.item.textViewNumber.setTextColor(if (position == time[slot]) Color.parseColor("#01786C") else Color.DKGRAY)
            holder.itemView.setOnClickListener {
                time[slot] = position
                notifyDataSetChanged()
            }
        }

        override fun getItemCount() = count
    }

    companion object {
        private const val DAY = 86400
        fun newInstance(number: String, nick: String, extraOne: String?, extraTwo: String?): Fragment = HistroyDayFragment().apply {
            arguments = HistoryFragment.argumentsOf(number, nick, extraOne, extraTwo)
        }
    }
}
