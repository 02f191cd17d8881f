package com.peltatec.wasttracker.ui.histroy

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import com.free.freddie.group.wastatustrack.R
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.peltatec.wasttracker.util.DateUtils

/**
 * Online minutes per recent day, and the minutes of each session of the chosen day.
 */
class HistroyTrackFragment : Fragment() {
    @BindView(R.id.bar_chart)
    lateinit var mBarChart: BarChart

    @BindView(R.id.bar_day_chart)
    lateinit var mBarDayChart: BarChart

    private val history get() = parentFragment as? HistoryFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_histroy_track, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dates = DateUtils.getRecentDatesAscending()
        mBarChart.xAxis.valueFormatter = DayAxisValueFormatter(mBarChart)
        mBarChart.axisLeft.valueFormatter = MinuteAxisValueFormatter()
        mBarChart.marker = CustomMarkerView(requireContext(), null, dates)
        mBarDayChart.axisLeft.valueFormatter = MinuteAxisValueFormatter()
        mBarDayChart.marker = CustomMarkerView(requireContext(), null, null)
        showTracks()
    }

    /** Called once the history has its tracks, and when the day page picks another date. */
    fun showTracks() {
        val history = history ?: return
        val tracks = history.tracks ?: return
        if (view == null) return
        val dates = DateUtils.getRecentDatesAscending()
        val sessions = HistoryFragment.onlineSessions(tracks)
        val sets = mutableListOf(perDay(sessions, dates, Color.WHITE))
        history.tracks2?.let { sets.add(perDay(HistoryFragment.onlineSessions(it), dates, Color.parseColor("#4A90E2"))) }
        mBarChart.data = BarData(*sets.toTypedArray())
        mBarChart.invalidate()
        val ofDay = sessions.filter { HistoryFragment.dateOf(it.first) == history.selectedDate }
        val day = BarDataSet(ofDay.mapIndexed { i, s -> BarEntry(i.toFloat(), (s.second - s.first) / 60f) }, history.selectedDate)
        day.color = Color.parseColor("#F5A623")
        mBarDayChart.data = BarData(day)
        mBarDayChart.invalidate()
    }

    private fun perDay(sessions: List<IntPair>, dates: List<String>, color: Int): BarDataSet {
        val minutes = dates.mapIndexed { i, date ->
            BarEntry(i.toFloat(), sessions.filter { HistoryFragment.dateOf(it.first) == date }.sumOf { it.second - it.first } / 60f)
        }
        return BarDataSet(minutes, "").apply { this.color = color }
    }

    companion object {
        fun newInstance(number: String, nick: String, extraOne: String?, extraTwo: String?): Fragment = HistroyTrackFragment()
    }
}
