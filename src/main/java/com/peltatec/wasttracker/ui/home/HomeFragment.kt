package com.peltatec.wasttracker.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.free.freddie.group.wastatustrack.R
import com.google.android.ads.nativetemplates.TemplateView
import com.peltatec.wasttracker.MainActivity
import com.peltatec.wasttracker.MainApplication
import com.peltatec.wasttracker.SyncManager
import com.peltatec.wasttracker.ad.AdManager
import com.peltatec.wasttracker.adapter.WaFriendBean
import com.peltatec.wasttracker.network.ApiClient
import com.peltatec.wasttracker.network.NumberStatusResponse
import com.peltatec.wasttracker.ui.histroy.HistoryFragment
import com.peltatec.wasttracker.util.DateUtils
import com.peltatec.wasttracker.util.GradientProvider
import com.peltatec.wasttracker.widget.swipe.SwipeLayout
import com.peltatec.wasttracker.widget.swipe.SwipeListenerAdapter
import com.peltatec.wasttracker.widget.swipe.adapters.SwipeAdapter
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The tracked numbers. A tap opens a number's history; in selection mode (the compare action) two
 * numbers are picked and compared.
 */
class HomeFragment : Fragment(), MainActivity.CompareCallback {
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

    private val adapter = NumberAdapter()
    private var selectionMode = false
    private val selected = mutableListOf<WaFriendBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateBackground()
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter
        mRefresLayout.setOnRefreshListener { onDataRefresh() }
        (activity as? MainActivity)?.setCompareCallback(this)
        onDataRefresh()
    }

    fun updateBackground() {
        mHomeContainer.background = GradientProvider.getCurrentGradient()
    }

    /** Loads the numbers, with the account's expiry and quota, from the server. */
    fun onDataRefresh() {
        if (adapter.itemCount == 0) mLoadingView.visibility = View.VISIBLE
        ApiClient.getLazyInstance().getSubStatus(object : Observer<NumberStatusResponse> {
            override fun onSubscribe(d: Disposable) {}

            override fun onNext(status: NumberStatusResponse) {
                AppPrefs.setExpiredTime(status.expiredTime.toLong() * 1000)
                AppPrefs.setQuotaCount(status.quotaCount)
                AppPrefs.setQuotaUsed(status.quotaUsed)
                if (!isAdded) return
                showNumbers(status.numbers ?: emptyList())
                (activity as? MainActivity)?.let {
                    it.updateNavHeader()
                    it.showFreeTrialDialog(false)
                }
            }

            override fun onError(e: Throwable) {
                if (isAdded) showNumbers(adapter.numbers)
            }

            override fun onComplete() {}
        })
    }

    private fun showNumbers(numbers: List<WaFriendBean>) {
        mLoadingView.visibility = View.GONE
        mRefresLayout.isRefreshing = false
        adapter.numbers = numbers
        adapter.refreshItems()
        mEmptyCardBtn.visibility = if (numbers.isEmpty()) View.VISIBLE else View.GONE
        // the first time numbers show, the first row opens to show that rows swipe
        if (numbers.isNotEmpty() && AppPrefs.isShowSwipeItemGuide()) {
            mRecyclerView.post {
                (mRecyclerView.findViewHolderForAdapterPosition(0)?.itemView as? SwipeLayout)?.open()
                AppPrefs.hideSwipeItemGuide()
            }
        }
        showNativeAd()
    }

    private fun showNativeAd() {
        val ads = AdManager.getInstance()
        if (MainApplication.getInstance().isAdFree() || !AppPrefs.getSceneFlag("scene_native_main")) return
        if (ads.isNativeAdLoaded()) {
            mEmptyAdView.visibility = View.VISIBLE
            mAdmobNativeTemplate.setNativeAd(ads.getNativeAd())
        } else {
            ads.loadNativeAd(0)
        }
    }

    fun hasSelectedItems() = selectionMode

    override fun onCompareRequested() {
        selectionMode = true
        selected.clear()
        mBottomBar.visibility = View.VISIBLE
        adapter.refreshItems()
    }

    @OnClick(R.id.add_number)
    fun clickAddNumber() {
        (activity as? MainActivity)?.let { SyncManager.getInstance().bindActivity(it) }
    }

    @OnClick(R.id.btn_ok)
    fun clickCompareBtn() {
        if (selected.size != 2) {
            Toast.makeText(context, R.string.select_two_numbers, Toast.LENGTH_SHORT).show()
            return
        }
        val (one, two) = selected
        openHistory(HistoryFragment.newInstance(one.number, one.nickName, two.number, two.nickName))
        clickCancelBtn()
    }

    @OnClick(R.id.btn_cancel)
    fun clickCancelBtn() {
        selectionMode = false
        selected.clear()
        mBottomBar.visibility = View.GONE
        adapter.refreshItems()
    }

    private fun openHistory(history: Fragment) {
        if (AppPrefs.getSceneFlag("scene_full_history")) AdManager.getInstance().showInterstitialAdIfNeed(0)
        requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.root_layout, history)
            .addToBackStack("history")
            .commit()
    }

    private fun onNumberClicked(number: WaFriendBean) {
        if (!selectionMode) {
            openHistory(HistoryFragment.newInstance(number.number, number.nickName, null, null))
        } else if (!selected.remove(number) && selected.size < 2) {
            selected.add(number)
        }
        adapter.refreshItems()
    }

    inner class NumberAdapter : SwipeAdapter<NumberAdapter.Holder>() {
        var numbers: List<WaFriendBean> = emptyList()

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val nick: TextView = view.findViewById(R.id.nick_name)!!
            val number: TextView = view.findViewById(R.id.number_text)!!
            val status: TextView = view.findViewById(R.id.status_text)!!
            val lastSeen: TextView = view.findViewById(R.id.last_seen)!!
            val selectBox: CheckBox = view.findViewById(R.id.select_box)!!
            val notifyToggle: Button = view.findViewById(R.id.notify_toggle)!!
            val surface: View = view.findViewById(R.id.number_surface)!!
        }

        override fun getSwipeLayoutId(position: Int) = R.id.swipe_layout

        override fun getItemCount() = numbers.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val holder = Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_number, parent, false))
            // a row swiped by hand means the user knows rows swipe
            (holder.itemView as SwipeLayout).addSwipeListener(object : SwipeListenerAdapter() {
                override fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float) {
                    AppPrefs.hideSwipeItemGuide()
                }
            })
            return holder
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = numbers[position]
            itemManager.bind(holder.itemView, position)
            holder.nick.text = item.nickName.ifEmpty { item.number }
            holder.number.text = item.number
            holder.status.setText(if (item.status == "online") R.string.status_online else R.string.status_offline)
            holder.lastSeen.text = item.lastSeen.toLongOrNull()?.let { getString(R.string.last_seen, DateUtils.formatDateTimeMinute(it * 1000)) } ?: ""
            holder.selectBox.visibility = if (selectionMode) View.VISIBLE else View.GONE
            holder.selectBox.isChecked = selected.contains(item)
            holder.surface.setOnClickListener { onNumberClicked(item) }
            val enabled = AppPrefs.isNumberEnabled(item.number)
            holder.notifyToggle.setText(if (enabled) R.string.notify_on else R.string.notify_off)
            holder.notifyToggle.setOnClickListener {
                AppPrefs.setNumberFlag(item.number, !AppPrefs.isNumberEnabled(item.number))
                notifyItemChanged(holder.adapterPosition)
            }
        }
    }
}
