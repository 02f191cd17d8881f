/*
 * Butter Knife binding that fills MainActivity's drawer, app bar, toolbar and root layout fields
 * from a view tree and clears them again on unbind.
 */
package com.peltatec.wasttracker;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.freddie.group.wastatustrack.R;
import com.google.android.material.appbar.AppBarLayout;
import com.infideap.drawerbehavior.Advance3DDrawerLayout;

public final class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;
  
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;
    // Each lookup throws if the id is absent from source, and the AsType variant also casts to the
    // given class. The quoted text names the field in that error.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", Advance3DDrawerLayout.class);
    target.mMainBarLayout = Utils.findRequiredViewAsType(source, R.id.main_bar_layout, "field 'mMainBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
  }
  
  @Override
  public void unbind() {
    MainActivity mainActivity = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (mainActivity != null) {
      this.target = null;
      mainActivity.mDrawerLayout = null;
      mainActivity.mMainBarLayout = null;
      mainActivity.mToolbar = null;
      mainActivity.mRootLayout = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
