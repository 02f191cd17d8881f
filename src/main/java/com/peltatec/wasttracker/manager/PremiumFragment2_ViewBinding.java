/*
 * Attaches a PremiumFragment2 to the views of its inflated layout and later detaches it. The
 * constructor finds each view by id under the given root. It casts the pager, tab strip, confetti
 * view and motion layout to their types and stores every view in the fragment's fields. Taps on
 * the title close view go to clickClose. unbind reverses all of this and is meant to run once,
 * after which the fragment's view fields are null.
 */
package com.peltatec.wasttracker.manager;

import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.freddie.group.wastatustrack.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import nl.dionsegijn.konfetti.KonfettiView;

public final class PremiumFragment2_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; finding it null is how a repeated unbind is
   * detected.
   */
  private PremiumFragment2 target;

  /**
   * Held only so unbind can detach the listener, because the fragment has no field for this view.
   */
  private View titleCloseView;

  public PremiumFragment2_ViewBinding(final PremiumFragment2 target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'mTab'", SmartTabLayout.class);
    target.mToolBar = Utils.findRequiredView(source, R.id.app_bar_title, "field 'mToolBar'");
    target.mArcView = Utils.findRequiredView(source, R.id.arc_view, "field 'mArcView'");
    target.mViewKonfetti = Utils.findRequiredViewAsType(source, R.id.viewKonfetti, "field 'mViewKonfetti'", KonfettiView.class);
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mPremiumView = Utils.findRequiredView(source, R.id.premium, "field 'mPremiumView'");
    target.mAnimaView = Utils.findRequiredView(source, R.id.anim_view, "field 'mAnimaView'");
    target.mMainLayout = Utils.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMotionLayout = Utils.findRequiredViewAsType(source, R.id.motion_layout, "field 'mMotionLayout'", MotionLayout.class);
    titleCloseView = Utils.findRequiredView(source, R.id.title_close, "method 'clickClose'");
    // The debouncing listener drops taps that arrive before an earlier tap has been handled, so a
    // double tap runs clickClose once.
    titleCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
  }

  @Override
  public void unbind() {
    PremiumFragment2 target = this.target;
    // A second unbind finds target already null and throws here, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTab = null;
    target.mToolBar = null;
    target.mArcView = null;
    target.mViewKonfetti = null;
    target.mErrorView = null;
    target.mPremiumView = null;
    target.mAnimaView = null;
    target.mMainLayout = null;
    target.mMotionLayout = null;

    // Removing the listener breaks the link from the view back to the fragment, which the
    // anonymous listener holds.
    titleCloseView.setOnClickListener(null);
    titleCloseView = null;
  }
}
