/*
 * Connects a HomeFragment to its layout through Butter Knife: the constructor looks up eight views
 * and stores them in the fragment's fields, then attaches debounced click listeners to three
 * buttons that call the fragment's clickAddNumber, clickCompareBtn and clickCancelBtn. The three
 * clickable views are kept here, not in the fragment, so unbind can remove their listeners. unbind
 * clears the fragment fields and listeners and throws if called a second time.
 */
package com.peltatec.wasttracker.ui.home;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.freddie.group.wastatustrack.R;
import com.google.android.ads.nativetemplates.TemplateView;

public final class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Only held for unbind; the fragment has no field for these three buttons.
   */
  private View addNumberView;

  private View okButtonView;

  private View cancelButtonView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mHomeContainer = Utils.findRequiredViewAsType(source, R.id.home_container, "field 'mHomeContainer'", ConstraintLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefresLayout = Utils.findRequiredViewAsType(source, R.id.refresh_container, "field 'mRefresLayout'", SwipeRefreshLayout.class);
    // Fetched as a plain View without a type check, unlike the typed lookups around it;
    // findRequiredView still throws if the id is absent under source.
    target.mEmptyCardBtn = Utils.findRequiredView(source, R.id.empty_card, "field 'mEmptyCardBtn'");
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", LinearLayout.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mEmptyAdView = Utils.findRequiredView(source, R.id.empty_ad, "field 'mEmptyAdView'");
    target.mAdmobNativeTemplate = Utils.findRequiredViewAsType(source, R.id.admob_template, "field 'mAdmobNativeTemplate'", TemplateView.class);
    // The description names only the method, since no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.add_number, "method 'clickAddNumber'");
    addNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'clickCompareBtn'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCompareBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'clickCancelBtn'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancelBtn();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the cleanup so any later unbind call hits the check above and throws instead
    // of clearing twice.
    this.target = null;

    target.mHomeContainer = null;
    target.mRecyclerView = null;
    target.mRefresLayout = null;
    target.mEmptyCardBtn = null;
    target.mBottomBar = null;
    target.mLoadingView = null;
    target.mEmptyAdView = null;
    target.mAdmobNativeTemplate = null;

    // Removing listeners drops the anonymous handlers, which capture target, so the buttons stop
    // holding the fragment.
    addNumberView.setOnClickListener(null);
    addNumberView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
