package com.peltatec.wasttracker.ui.histroy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import com.free.freddie.group.wastatustrack.R
import com.github.mikephil.charting.charts.BarChart

class HistroyTrackFragment : Fragment() {
    @BindView(R.id.bar_chart)
    lateinit var mBarChart: BarChart

    @BindView(R.id.bar_day_chart)
    lateinit var mBarDayChart: BarChart

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_histroy_track, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    companion object {
        fun newInstance(number: String, nick: String, extraOne: String?, extraTwo: String?): Fragment = HistroyTrackFragment()
    }
}
