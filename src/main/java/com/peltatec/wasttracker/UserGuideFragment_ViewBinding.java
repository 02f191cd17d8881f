/*
 * Butter Knife binding for UserGuideFragment. It stores the view pager and page indicator in the
 * fragment and routes clicks on the previous, next and close views to the matching fragment
 * methods. The three clickable views are kept in fields so that unbind can detach their listeners.
 * A second unbind throws.
 */
package com.peltatec.wasttracker;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.freddie.group.wastatustrack.R;
import com.rd.PageIndicatorView;

public final class UserGuideFragment_ViewBinding implements Unbinder {
  private UserGuideFragment target;
  
  /**
   * Kept only so that unbind can remove the listener set on it; the next and close fields serve
   * the same purpose.
   */
  private View previousBtnView;
  
  private View nextBtnView;
  
  private View titleCloseView;
  
  public UserGuideFragment_ViewBinding(final UserGuideFragment target, View source) {
    this.target = target;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'mPageIndicatorView'", PageIndicatorView.class);
    // view is reused for each clickable lookup, and its value is saved into the matching field
    // before it is reassigned.
    View view = Utils.findRequiredView(source, R.id.previous_btn, "method 'clickPreviousBtn'");
    this.previousBtnView = view;
    // The debouncing listener ignores repeat clicks in quick succession, so a fast double tap
    // calls clickPreviousBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.clickPreviousBtn();
          }
        });
    view = Utils.findRequiredView(source, R.id.next_btn, "method 'clickNextBtn'");
    this.nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.clickNextBtn();
          }
        });
    view = Utils.findRequiredView(source, R.id.title_close, "method 'clickTitleClose'");
    this.titleCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.clickTitleClose();
          }
        });
  }
  
  @Override
  public void unbind() {
    UserGuideFragment userGuideFragment = this.target;
    if (userGuideFragment != null) {
      this.target = null;
      userGuideFragment.mViewPager = null;
      userGuideFragment.mPageIndicatorView = null;
      // Listeners are cleared as well as the fields, because each one captures the fragment as
      // target.
      this.previousBtnView.setOnClickListener(null);
      this.previousBtnView = null;
      this.nextBtnView.setOnClickListener(null);
      this.nextBtnView = null;
      this.titleCloseView.setOnClickListener(null);
      this.titleCloseView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
