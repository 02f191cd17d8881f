/*
 * Shows a list of other apps fetched through ApiClient. When the activity is created, it hides the
 * list, shows a loading view, styles the container with the current gradient, and starts the
 * fetch. AppsLoadCallback later swaps the loading view for a RecyclerView backed by AppsAdapter.
 * Users who are not VIP also get a banner pinned to the bottom of the container. ButterKnife binds
 * the views in onCreateView and releases them through the stored Unbinder in onDestroyView.
 */
package com.peltatec.wasttracker.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import butterknife.OnClick
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.MainApplication
import com.peltatec.wasttracker.ad.AdManager
import com.peltatec.wasttracker.adapter.AppsAdapter
import com.peltatec.wasttracker.network.ApiClient
import com.peltatec.wasttracker.network.AppItemResponse
import com.peltatec.wasttracker.network.AppsResponse
import com.peltatec.wasttracker.util.AnalyticsLogger
import com.peltatec.wasttracker.util.GradientProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MoreAppsFragment : Fragment() {

    @BindView(R.id.app_bar_title)
    lateinit var mToolBar: View
    @BindView(R.id.more_container)
    lateinit var mMoreContainer: ConstraintLayout
    @BindView(R.id.app_list)
    lateinit var mAppList: RecyclerView
    @BindView(R.id.loading_view)
    lateinit var mLoadingView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_more_apps, container, false)
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The list stays hidden until the callback has set its adapter, so an empty list never
        // flashes while loading.
        mAppList.visibility = View.GONE
        AnalyticsLogger.getInstance().logEvent("more_apps_fragment", "onActivity")
        mMoreContainer.background = GradientProvider.getCurrentGradient()

        mLoadingView.visibility = View.VISIBLE
        ApiClient.getLazyInstance().fetchApps(AppsLoadCallback(this))

        loadNativeAd()
    }

    /**
     * Adds a banner only for non-VIP users. If createBannerAd returns null, nothing is added. The
     * banner is full width, wraps its height and is constrained to the parent's bottom.
     */
    private fun loadNativeAd() {
        val isVip = MainApplication.getInstance().isVip
        if (!isVip) {
            val nativeView = AdManager.getInstance().createBannerAd(requireActivity())
            nativeView?.let {
                val layoutParams = ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                mMoreContainer.addView(it, layoutParams)
            }
        }
    }

    @OnClick(R.id.title_close)
    fun clickClose() {
        activity?.onBackPressed()
    }

    /**
     * Holds the binding made in onCreateView; onDestroyView unbinds it so the released view is no
     * longer referenced, and it is null before the first bind.
     */
    private var unbinder: Unbinder? = null

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
    }

    class AppsLoadCallback(private val fragment: MoreAppsFragment) : ApiClient.AppsListener {
        override fun onAppsLoaded(appsResponse: AppsResponse) {
            // Views must be changed on the main thread, so the work is launched on
            // Dispatchers.Main whatever thread delivers the callback.
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    // The fetch can finish after the user has left the screen; without this check,
                    // requireActivity and the bound views could be used on a detached fragment.
                    if (fragment.isAdded) {
                        fragment.mLoadingView.visibility = View.GONE
                        // If the response list is not a MutableList, the cast throws. The catch
                        // below then prints the exception, and the list stays hidden.
                        val dataList = appsResponse.dataList as MutableList<AppItemResponse>
                        val appsAdapter = AppsAdapter(dataList, fragment.requireActivity())
                        fragment.mAppList.layoutManager = LinearLayoutManager(fragment.context)
                        fragment.mAppList.adapter = appsAdapter
                        fragment.mAppList.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }


    }
}
