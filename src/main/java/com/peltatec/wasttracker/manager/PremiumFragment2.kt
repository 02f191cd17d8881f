/*
 * Shows the premium purchase screen. Once the host activity exists, the fragment styles its views
 * and shows or hides them according to the acknowledged and VIP flags. It then registers itself
 * with PremiumManager and asks for SKU details on a background coroutine. A non-empty result
 * builds a Weekly and a Monthly tab, each a SkuFragment that differs only in its SKU_TYPE
 * argument. A later change to premium shows an alert, swaps the animation for the premium view,
 * and starts confetti.
 */
package com.peltatec.wasttracker.manager

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.android.billingclient.api.SkuDetails
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.MainApplication
import com.peltatec.wasttracker.ad.AdManager
import com.peltatec.wasttracker.util.GradientProvider
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.tapadoo.alerter.Alerter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

/**
 * PremiumManager calls back into this fragment in two ways: onSkuDetailsLoaded answers
 * querySkuDetails, and onPremiumChanged fires once addListener has run.
 */
class PremiumFragment2 : Fragment(), PremiumManager.SkuDetailsCallback, PremiumManager.VipStateListener {
  @BindView(R.id.motion_layout)
  lateinit var mMotionLayout: MotionLayout

  @BindView(R.id.viewKonfetti)
  lateinit var mViewKonfetti: KonfettiView

  @BindView(R.id.premium)
  lateinit var mPremiumView: View

  @BindView(R.id.error_view)
  lateinit var mErrorView: View

  @BindView(R.id.arc_view)
  lateinit var mArcView: View

  @BindView(R.id.view_pager)
  lateinit var mViewPager: ViewPager

  @BindView(R.id.main_layout)
  lateinit var mMainLayout: View

  @BindView(R.id.app_bar_title)
  lateinit var mToolBar: View

  @BindView(R.id.anim_view)
  lateinit var mAnimaView: View

  @BindView(R.id.viewpagertab)
  lateinit var mTab: SmartTabLayout

  /**
   * Particles come from a line just above the top edge that runs 50 px past each side. The width
   * is read at call time, so an unmeasured view (width 0) gives a range of -50 to 50. Each
   * particle lives 2000 ms and fades out, and the stream emits 300 per second for 5000 ms.
   */
  private fun setupKonfetti() {
    mViewKonfetti.build().apply {
      addColors(
          Color.parseColor("#54487A"),
          Color.parseColor("#4A90E2"),
          Color.parseColor("#FFA000")
      )
      setDirection(0.0, 359.0)
      setSpeed(1f, 5f)
      setFadeOutEnabled(true)
      setTimeToLive(2000L)
      addShapes(Shape.Square, Shape.Circle)
      addSizes(Size(12))
      setPosition(-50f, mViewKonfetti.width + 50f, -50f, -50f)
      streamFor(300, 5000L)
    }
  }

  private fun loadSkuTabs() {
    // Leaves early when there is no activity, the activity is finishing, or the fragment is
    // detached.
    activity?.takeIf { !it.isFinishing && isAdded } ?: return
    // Views are touched only on the main thread. isAdded is checked again because the fragment may
    // detach before the coroutine runs.
    GlobalScope.launch(Dispatchers.Main) {
      if (!isAdded) return@launch
      tab.visibility = View.VISIBLE
      // SkuFragment reads the "week" or "month" value to pick its SKU list.
      val pages = FragmentPagerItems(context)
      val weekArgs = Bundle()
      weekArgs.putString(PremiumManager.SKU_TYPE, "week")
      val monthArgs = Bundle()
      monthArgs.putString(PremiumManager.SKU_TYPE, "month")
      pages.add(FragmentPagerItem.of("Weekly", SkuFragment::class.java, weekArgs))
      pages.add(FragmentPagerItem.of("Monthly", SkuFragment::class.java, monthArgs))
      // childFragmentManager makes the page fragments children of this fragment.
      val adapter = FragmentPagerItemAdapter(childFragmentManager, pages)
      viewPager.adapter = adapter
      tab.setViewPager(viewPager)
    }
  }


  @OnClick(R.id.title_close)
  @Suppress("UNUSED")
  fun clickClose() {
    activity?.onBackPressed()
  }

  /**
   * An empty list leaves the tab strip hidden.
   */
  override fun onSkuDetailsLoaded(dataList: MutableList<SkuDetails>) {
    if (dataList.isNotEmpty()) loadSkuTabs()
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    AdManager.getInstance().showInterstitialAdIfNeed(100L)
    // The same current gradient is applied to the main layout, arc, and toolbar.
    mMainLayout.background = GradientProvider.getCurrentGradient()
    mArcView.background = GradientProvider.getCurrentGradient()
    mToolBar.background = GradientProvider.getCurrentGradient()
    // The transition listener only logs; it does not change state.
    mMotionLayout.setTransitionListener(object : MotionLayout.TransitionListener {
      override fun onTransitionStarted(layout: MotionLayout?, startId: Int, endId: Int) {
        Log.d("motion", "onTransitionStarted")
      }

      override fun onTransitionCompleted(layout: MotionLayout?, currentId: Int) {
        Log.d("motion", "onTransitionCompleted")
      }

      override fun onTransitionTrigger(layout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {
        Log.d("motion", "onTransitionTrigger")
      }

      override fun onTransitionChange(layout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
        Log.d("motion", "onTransitionChange:${startId}_${endId}_$progress")
      }
    })
    // Tabs stay hidden until non-empty SKU details arrive.
    tab.visibility = View.GONE
    // An unacknowledged state replaces the pager with the error view.
    if (!PremiumManager.getInstance().acknowledged) {
      viewPager.visibility = View.GONE
      mErrorView.visibility = View.VISIBLE

    }

    // A user who is already VIP sees the premium view in place of the animation.
    if (MainApplication.getInstance().isVip) {
      mAnimaView.visibility = View.GONE
      mPremiumView.visibility = View.VISIBLE
    }

    PremiumManager.getInstance().addListener(this)
    // The query waits 250 ms on the IO dispatcher; results return through onSkuDetailsLoaded.
    GlobalScope.launch(Dispatchers.IO) {
      delay(250)
      PremiumManager.getInstance().querySkuDetails(this@PremiumFragment2)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.fragment_premium2, container, false)
    ButterKnife.bind(this, view)
    return view
  }

  /**
   * A false value does nothing. A true value is also ignored when there is no activity, the
   * activity is finishing, or the fragment is detached.
   */
  override fun onPremiumChanged(isPremium: Boolean) {
    if (isPremium) {
      val activity = activity ?: return
      if (activity.isFinishing || !isAdded) return
      Alerter.create(activity)
          .setTitle(R.string.app_name)
          .setText(R.string.become_vip_tip)
          .setBackgroundColorRes(R.color.colorBlue)
          .show()
      mAnimaView.visibility = View.GONE
      mPremiumView.visibility = View.VISIBLE
      setupKonfetti()
    }
  }

  /**
   * Read-only aliases for the bound tab strip and pager, used by loadSkuTabs and
   * onActivityCreated.
   */
  val tab: SmartTabLayout
    get() = mTab

  val viewPager: ViewPager
    get() = mViewPager

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
