/*
 * Binds a HistroyDayFragment to its day screen. The screen holds a wheel date picker, a time
 * switcher and clock view, sun and moon state images with their line images, a legend, left and
 * right number texts, a loading view, and a native ad container with its template view. The
 * constructor finds each view by id under the given root and stores it in the fragment. It then
 * gives the day and night switcher views both a debounced click handler and a long-click handler.
 * unbind nulls every field and removes all four listeners, and it throws if the binding was
 * already cleared.
 */
package com.peltatec.wasttracker.ui.histroy;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.free.freddie.group.wastatustrack.R;
import com.google.android.ads.nativetemplates.TemplateView;
import com.zalsatia.clock.LeonClockView;

public final class HistroyDayFragment_ViewBinding implements Unbinder {
  private HistroyDayFragment target;

  /**
   * The switcher views have no field in the fragment, so these references are the only way unbind
   * can reach them.
   */
  private View daySwitcherView;

  private View nightSwitcherView;

  public HistroyDayFragment_ViewBinding(final HistroyDayFragment target, View source) {
    this.target = target;

    target.mDatePicker = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'mDatePicker'", WheelPicker.class);
    target.mTimeSwitcher = Utils.findRequiredView(source, R.id.time_switcher, "field 'mTimeSwitcher'");
    target.mClockView = Utils.findRequiredViewAsType(source, R.id.clockview, "field 'mClockView'", LeonClockView.class);
    target.mTimeContainer = Utils.findRequiredViewAsType(source, R.id.time_container, "field 'mTimeContainer'", LinearLayout.class);
    target.mSunStateIv = Utils.findRequiredViewAsType(source, R.id.sun_state, "field 'mSunStateIv'", ImageView.class);
    target.mSunlineState = Utils.findRequiredViewAsType(source, R.id.line_state, "field 'mSunlineState'", ImageView.class);
    target.mMoonStateIv = Utils.findRequiredViewAsType(source, R.id.moon_state, "field 'mMoonStateIv'", ImageView.class);
    target.mMoonLineStateIv = Utils.findRequiredViewAsType(source, R.id.line_state_2, "field 'mMoonLineStateIv'", ImageView.class);
    target.mLegendContainer = Utils.findRequiredView(source, R.id.legend_container, "field 'mLegendContainer'");
    target.mLeftNumberTv = Utils.findRequiredViewAsType(source, R.id.left_number, "field 'mLeftNumberTv'", TextView.class);
    target.mRightNumberTv = Utils.findRequiredViewAsType(source, R.id.right_number, "field 'mRightNumberTv'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mNativeAdContaienr = Utils.findRequiredView(source, R.id.native_ad_container, "field 'mNativeAdContaienr'");
    target.mNativeAdView = Utils.findRequiredViewAsType(source, R.id.admob_template, "field 'mNativeAdView'", TemplateView.class);
    // The lookup description names both methods because this one view carries a click handler and
    // a long-click handler.
    daySwitcherView = Utils.findRequiredView(source, R.id.day_switcher, "method 'clickDaySwitcher' and method 'longClickDaySwitcher'");
    daySwitcherView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDaySwitcher();
      }
    });
    // Long presses go through a plain listener and are not debounced like the click handler above.
    daySwitcherView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.longClickDaySwitcher();
        // Returning true consumes the long press, so Android does not also deliver a click when
        // the finger lifts and clickDaySwitcher does not follow longClickDaySwitcher.
        return true;
      }
    });
    // Same setup as the day switcher, routing to clickNightSwitcher and longClickNightSwitcher.
    nightSwitcherView = Utils.findRequiredView(source, R.id.night_switcher, "method 'clickNightSwitcher' and method 'longClickNightSwitcher'");
    nightSwitcherView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNightSwitcher();
      }
    });
    nightSwitcherView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.longClickNightSwitcher();
        // Consumes the long press for the same reason, keeping clickNightSwitcher from also
        // running.
        return true;
      }
    });
  }

  @Override
  public void unbind() {
    HistroyDayFragment target = this.target;
    // target being null means unbind already ran, and this throws before anything is cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDatePicker = null;
    target.mTimeSwitcher = null;
    target.mClockView = null;
    target.mTimeContainer = null;
    target.mSunStateIv = null;
    target.mSunlineState = null;
    target.mMoonStateIv = null;
    target.mMoonLineStateIv = null;
    target.mLegendContainer = null;
    target.mLeftNumberTv = null;
    target.mRightNumberTv = null;
    target.mLoadingView = null;
    target.mNativeAdContaienr = null;
    target.mNativeAdView = null;

    daySwitcherView.setOnClickListener(null);
    // Both listeners have to be cleared, since either one left in place would keep the fragment
    // reachable from the view.
    daySwitcherView.setOnLongClickListener(null);
    daySwitcherView = null;
    nightSwitcherView.setOnClickListener(null);
    nightSwitcherView.setOnLongClickListener(null);
    nightSwitcherView = null;
  }
}
