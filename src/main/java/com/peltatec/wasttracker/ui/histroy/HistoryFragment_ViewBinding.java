/*
 * Ties a HistoryFragment to its layout: a view pager with a bottom navigation bar, the title,
 * number and status texts, an export-PDF view, a loading view and the root layout. The constructor
 * finds each view by id under the given root and stores it in the fragment. It sends debounced
 * taps on the export view, the title close view and the update clock view to clickExportPdf,
 * clickTitleClose and updateClockVisibilityStatus. unbind nulls the fields and removes the three
 * listeners, and it throws if the binding was already cleared.
 */
package com.peltatec.wasttracker.ui.histroy;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eightbitlab.bottomnavigationbar.BottomNavigationBar;
import com.free.freddie.group.wastatustrack.R;

public final class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  /**
   * The three clickable views are kept here so unbind can detach their listeners after the
   * fragment's fields are nulled; only the export view also has a fragment field.
   */
  private View exportPdfView;

  private View titleCloseView;

  private View updateClockView;

  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", BottomNavigationBar.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", AppCompatTextView.class);
    target.mNumberTv = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumberTv'", AppCompatTextView.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatusTv'", AppCompatTextView.class);
    // Looked up as a plain View with no cast, so mExportPdfTv receives the view as found.
    exportPdfView = Utils.findRequiredView(source, R.id.export_pdf, "field 'mExportPdfTv' and method 'clickExportPdf'");
    target.mExportPdfTv = exportPdfView;
    exportPdfView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExportPdf();
      }
    });
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mHistoryRootLayout = Utils.findRequiredView(source, R.id.history_root_layout, "field 'mHistoryRootLayout'");
    // The title close view only gets a click handler and is not stored in the fragment.
    titleCloseView = Utils.findRequiredView(source, R.id.title_close, "method 'clickTitleClose'");
    titleCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTitleClose();
      }
    });
    // The update clock view is handled the same way: click handler only, no fragment field.
    updateClockView = Utils.findRequiredView(source, R.id.update_clock, "method 'updateClockVisibilityStatus'");
    updateClockView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateClockVisibilityStatus();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    // A repeated unbind stops here before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mBottomBar = null;
    target.mTitleTv = null;
    target.mNumberTv = null;
    target.mStatusTv = null;
    target.mExportPdfTv = null;
    target.mLoadingView = null;
    target.mHistoryRootLayout = null;

    // The listeners are cleared after the fields, so the views no longer reach the fragment
    // through their handlers.
    exportPdfView.setOnClickListener(null);
    exportPdfView = null;
    titleCloseView.setOnClickListener(null);
    titleCloseView = null;
    updateClockView.setOnClickListener(null);
    updateClockView = null;
  }
}
