/*
 * Shows a paged user guide inside a ViewPager with a worm-animated page indicator. ButterKnife
 * binds the pager and indicator in onCreateView, and onActivityCreated then tints the status bar,
 * attaches the adapter and page listener, and schedules an ad. onStop sets the status bar color
 * back to 0. Close, next and previous buttons either go back or move one page with a smooth
 * scroll.
 */
package com.peltatec.wasttracker

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.ad.AdManager
import com.peltatec.wasttracker.ui.histroy.UserGuidePagerAdapter
import com.rd.PageIndicatorView
import com.rd.animation.type.AnimationType

class UserGuideFragment : androidx.fragment.app.Fragment() {
    @BindView(R.id.view_pager)
    internal lateinit var mViewPager: ViewPager
    @BindView(R.id.pageIndicatorView)
    internal lateinit var mPageIndicatorView: PageIndicatorView

    class PageChangeListener(private val mAdapter: UserGuidePagerAdapter) :
        ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        /**
         * The selected page is told it is shown before the loop below runs. With three pages,
         * selecting index 1 calls onPageVisible on page 1, then onPageInvisible on pages 0 and 2.
         */
        override fun onPageSelected(selectedPosition: Int) {
            mAdapter.getItem(selectedPosition).onPageVisible()
            // Every page except the selected one is told it is no longer shown
            for (position in 0 until mAdapter.count) {
                if (position != selectedPosition) {
                    mAdapter.getItem(position).onPageInvisible()
                }
            }
        }
    }

    private fun setupViewPager() {
        val adapter = UserGuidePagerAdapter(childFragmentManager)
        mViewPager.adapter = adapter
        // The listener keeps a reference to this same adapter, so the pages it notifies are the
        // pages the pager shows.
        mViewPager.setOnPageChangeListener(PageChangeListener(adapter))
        mPageIndicatorView.setAnimationType(AnimationType.WORM)
    }


    /**
     * Color 0 is a fully transparent ARGB value, so the status bar is cleared once the guide is no
     * longer visible. The window flags set earlier stay in place.
     */
    override fun onStop() {
        super.onStop()
        activity?.let {
            makeStatusBarColor(it, 0)
        }

    }

    /**
     * Runs after onCreateView, so the ButterKnife-bound views exist before setupViewPager touches
     * them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            makeStatusBarColor(it, ContextCompat.getColor(it,
                R.color.bottom_bar_default_color
            ))
        }
        setupViewPager()
        AdManager.getInstance().scheduleAd(10L)

    }

    /**
     * Before API 21 this does nothing. From API 21 on, the translucent flag is cleared and
     * system-bar drawing is enabled, because statusBarColor only takes effect that way.
     * LAYOUT_FULLSCREEN lets content draw under the bar, and from API 23 the light-status-bar flag
     * is added as well.
     */
    fun makeStatusBarColor(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            window.statusBarColor = color
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_user_guide, container, false)
        ButterKnife.bind(this, view)
        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    @OnClick(R.id.title_close)
    fun clickTitleClose() {
        // Closing is passed to the activity's back handling, and it is skipped when the fragment
        // is not attached.
        activity?.onBackPressed()
    }

    @OnClick(R.id.next_btn)
    fun clickNextBtn() {
        // The upper bound is the pager's attached child view count. With 3 children, index 1 moves
        // to 2, and index 2 stays where it is.
        if (mViewPager.currentItem < mViewPager.childCount - 1) {
            mViewPager.setCurrentItem(mViewPager.currentItem + 1, true)
        }

    }

    @OnClick(R.id.previous_btn)
    fun clickPreviousBtn() {
        // Stops at the first page, so index 0 never moves to -1.
        if (mViewPager.currentItem > 0) {
            mViewPager.setCurrentItem(mViewPager.currentItem - 1, true)
        }
    }
}
