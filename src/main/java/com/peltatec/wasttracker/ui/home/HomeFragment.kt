package com.peltatec.wasttracker.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.free.freddie.group.wastatustrack.R
import com.google.android.ads.nativetemplates.TemplateView
import com.peltatec.wasttracker.util.GradientProvider

class HomeFragment : Fragment() {
    @BindView(R.id.home_container)
    lateinit var mHomeContainer: ConstraintLayout

    @BindView(R.id.main_recyclerview)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.refresh_container)
    lateinit var mRefresLayout: SwipeRefreshLayout

    @BindView(R.id.empty_card)
    lateinit var mEmptyCardBtn: View

    @BindView(R.id.bottom_bar)
    lateinit var mBottomBar: LinearLayout

    @BindView(R.id.loading_view)
    lateinit var mLoadingView: View

    @BindView(R.id.empty_ad)
    lateinit var mEmptyAdView: View

    @BindView(R.id.admob_template)
    lateinit var mAdmobNativeTemplate: TemplateView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateBackground()
    }

    fun updateBackground() {
        mHomeContainer.background = GradientProvider.getCurrentGradient()
    }

    fun onDataRefresh() {}

    fun hasSelectedItems() = false

    @OnClick(R.id.add_number)
    fun clickAddNumber() {}

    @OnClick(R.id.btn_ok)
    fun clickCompareBtn() {}

    @OnClick(R.id.btn_cancel)
    fun clickCancelBtn() {}
}
