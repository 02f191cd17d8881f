package com.peltatec.wasttracker.ui.histroy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.eightbitlab.bottomnavigationbar.BottomNavigationBar
import com.free.freddie.group.wastatustrack.R

class HistoryFragment : Fragment() {
    @BindView(R.id.view_pager)
    lateinit var mViewPager: ViewPager

    @BindView(R.id.bottom_bar)
    lateinit var mBottomBar: BottomNavigationBar

    @BindView(R.id.title)
    lateinit var mTitleTv: AppCompatTextView

    @BindView(R.id.number)
    lateinit var mNumberTv: AppCompatTextView

    @BindView(R.id.status)
    lateinit var mStatusTv: AppCompatTextView

    @BindView(R.id.export_pdf)
    lateinit var mExportPdfTv: View

    @BindView(R.id.loading_view)
    lateinit var mLoadingView: View

    @BindView(R.id.history_root_layout)
    lateinit var mHistoryRootLayout: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_history, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    @OnClick(R.id.export_pdf)
    fun clickExportPdf() {}

    @OnClick(R.id.title_close)
    fun clickTitleClose() {
        activity?.onBackPressed()
    }

    @OnClick(R.id.update_clock)
    fun updateClockVisibilityStatus() {}
}
