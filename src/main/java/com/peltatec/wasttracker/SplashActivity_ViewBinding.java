/*
 * Butter Knife binding that fills SplashActivity's progress bar and background fields from a view
 * tree. unbind clears them and throws if called a second time.
 */
package com.peltatec.wasttracker;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.freddie.group.wastatustrack.R;

public final class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;
  
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;
    // Both lookups throw when the id is missing from source, naming the field in the message.
    target.splashProgress = Utils.findRequiredViewAsType(source, R.id.splashProgress, "field 'splashProgress'", ProgressBar.class);
    target.mSplashMainBg = Utils.findRequiredView(source, R.id.splash_main_bg, "field 'mSplashMainBg'");
  }
  
  @Override
  public void unbind() {
    SplashActivity splashActivity = this.target;
    if (splashActivity != null) {
      this.target = null;
      splashActivity.splashProgress = null;
      splashActivity.mSplashMainBg = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
