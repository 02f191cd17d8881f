/*
 * Wires a PremiumFragment to its price screen. The screen has three plan rows (week, month and
 * month_1), each with a limited and a regular price text, a progress bar and a price container. It
 * also has a toolbar, a limited-time container, a confetti view and a subscribe button. The
 * constructor finds every view by id under the given root and stores typed references in the
 * fragment. It routes debounced taps on the three plan rows and the subscribe button to the
 * matching click methods. unbind clears all fields and the four listeners and is meant to run once
 * per binding.
 */
package com.peltatec.wasttracker.manager;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.freddie.group.wastatustrack.R;

import nl.dionsegijn.konfetti.KonfettiView;

public final class PremiumFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here makes a second unbind throw.
   */
  private PremiumFragment target;

  /**
   * The plan row views are kept here as well as in the fragment, because unbind nulls the
   * fragment's fields first and still needs these to remove listeners.
   */
  private View weekPremiumView;

  private View monthPremiumView;

  private View month1PremiumView;

  /**
   * The subscribe button has no fragment field, so this is the only reference through which its
   * listener can be removed.
   */
  private View subscribeView;

  public PremiumFragment_ViewBinding(final PremiumFragment target, View source) {
    this.target = target;

    target.mCurrentPriceView = Utils.findRequiredViewAsType(source, R.id.limit_price, "field 'mCurrentPriceView'", AppCompatTextView.class);
    target.mPriceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPriceView'", AppCompatTextView.class);
    target.mMonthLimitPriceView = Utils.findRequiredViewAsType(source, R.id.month_limit_price, "field 'mMonthLimitPriceView'", AppCompatTextView.class);
    target.mMonthPriceView = Utils.findRequiredViewAsType(source, R.id.month_price, "field 'mMonthPriceView'", AppCompatTextView.class);
    target.mMonth1LimitPriceView = Utils.findRequiredViewAsType(source, R.id.month_1_limit_price, "field 'mMonth1LimitPriceView'", AppCompatTextView.class);
    target.mMonth1PriceView = Utils.findRequiredViewAsType(source, R.id.month_1_price, "field 'mMonth1PriceView'", AppCompatTextView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.week_loading_view, "field 'mLoadingView'", ProgressBar.class);
    target.mMonthLoadingView = Utils.findRequiredViewAsType(source, R.id.month_loading_view, "field 'mMonthLoadingView'", ProgressBar.class);
    target.mMonth1LoadingView = Utils.findRequiredViewAsType(source, R.id.month_1_loading_view, "field 'mMonth1LoadingView'", ProgressBar.class);
    target.mPriceContainerView = Utils.findRequiredView(source, R.id.price_container, "field 'mPriceContainerView'");
    target.mMonthPriceContainer = Utils.findRequiredView(source, R.id.month_price_container, "field 'mMonthPriceContainer'");
    target.mMonth1PriceContainer = Utils.findRequiredView(source, R.id.month_1_price_container, "field 'mMonth1PriceContainer'");
    target.mLimitTimeContainer = Utils.findRequiredView(source, R.id.limit_time_container, "field 'mLimitTimeContainer'");
    // The same view is stored in the fragment and given a click handler, which is why the lookup
    // description names both a field and a method.
    weekPremiumView = Utils.findRequiredView(source, R.id.week_premium, "field 'mWeekPremiumView' and method 'clickWeekPremium'");
    target.mWeekPremiumView = weekPremiumView;
    // Debounced, so taps arriving before an earlier tap is handled are dropped and a double tap
    // runs clickWeekPremium once.
    weekPremiumView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeekPremium();
      }
    });
    // Same pattern as the week row: the view is stored in mMonthPremiumView and its taps go to
    // clickMonthPremium.
    monthPremiumView = Utils.findRequiredView(source, R.id.month_premium, "field 'mMonthPremiumView' and method 'clickMonthPremium'");
    target.mMonthPremiumView = monthPremiumView;
    monthPremiumView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMonthPremium();
      }
    });
    // Same pattern again for the month_1 row, whose taps go to clickMonth1Premium.
    month1PremiumView = Utils.findRequiredView(source, R.id.month_1_premium, "field 'mMonth1PremiumView' and method 'clickMonth1Premium'");
    target.mMonth1PremiumView = month1PremiumView;
    month1PremiumView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMonth1Premium();
      }
    });
    target.mKonfettiView = Utils.findRequiredViewAsType(source, R.id.viewKonfetti, "field 'mKonfettiView'", KonfettiView.class);
    // Only a method is named in the description, because this button is bound for clicks and not
    // stored in the fragment.
    subscribeView = Utils.findRequiredView(source, R.id.btn_subscribe, "method 'clickSubscribe'");
    subscribeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubscribe();
      }
    });
  }

  @Override
  public void unbind() {
    PremiumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so this binding is already marked as unbound
    // even if a later step fails.
    this.target = null;

    target.mCurrentPriceView = null;
    target.mPriceView = null;
    target.mMonthLimitPriceView = null;
    target.mMonthPriceView = null;
    target.mMonth1LimitPriceView = null;
    target.mMonth1PriceView = null;
    target.mToolBar = null;
    target.mLoadingView = null;
    target.mMonthLoadingView = null;
    target.mMonth1LoadingView = null;
    target.mPriceContainerView = null;
    target.mMonthPriceContainer = null;
    target.mMonth1PriceContainer = null;
    target.mLimitTimeContainer = null;
    target.mWeekPremiumView = null;
    target.mMonthPremiumView = null;
    target.mMonth1PremiumView = null;
    target.mKonfettiView = null;

    // Listeners are removed through the binding's own references, since the fragment's copies were
    // just set to null.
    weekPremiumView.setOnClickListener(null);
    weekPremiumView = null;
    monthPremiumView.setOnClickListener(null);
    monthPremiumView = null;
    month1PremiumView.setOnClickListener(null);
    month1PremiumView = null;
    subscribeView.setOnClickListener(null);
    subscribeView = null;
  }
}
