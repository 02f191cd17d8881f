/*
 * Butter Knife binding for PatternLockActivity. The constructor looks up six views by id, stores
 * them in the activity's fields, and wires the title close view to clickTitleClose. unbind, which
 * may be called once, clears those fields and detaches the click listener.
 */
package com.peltatec.wasttracker;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andrognito.patternlockview.PatternLockView;
import com.free.freddie.group.wastatustrack.R;
import com.suke.widget.SwitchButton;

public final class PatternLockActivity_ViewBinding implements Unbinder {
  private PatternLockActivity target;
  
  /**
   * Kept only so that unbind can remove the listener set on it.
   */
  private View titleCloseView;
  
  public PatternLockActivity_ViewBinding(final PatternLockActivity target, View source) {
    this.target = target;
    target.mAppBarTitle = Utils.findRequiredView(source, R.id.app_bar_title, "field 'mAppBarTitle'");
    target.mPwdRecoveryWarning = Utils.findRequiredViewAsType(source, R.id.pwd_recovery, "field 'mPwdRecoveryWarning'", TextView.class);
    target.mPatternLockBg = Utils.findRequiredViewAsType(source, R.id.patter_lock_bg, "field 'mPatternLockBg'", ConstraintLayout.class);
    target.mPatternLockView = Utils.findRequiredViewAsType(source, R.id.patter_lock_view, "field 'mPatternLockView'", PatternLockView.class);
    target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'mSwitchButton'", SwitchButton.class);
    target.mPwdTips = Utils.findRequiredViewAsType(source, R.id.pwd_tips, "field 'mPwdTips'", TextView.class);
    // The required lookup throws when the id is missing, and the quoted text names the bound
    // method in that error message.
    View view = Utils.findRequiredView(source, R.id.title_close, "method 'clickTitleClose'");
    this.titleCloseView = view;
    // Butter Knife's debouncing listener ignores repeat clicks arriving in quick succession, so a
    // double tap calls clickTitleClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.clickTitleClose();
          }
        });
  }
  
  @Override
  public void unbind() {
    PatternLockActivity patternLockActivity = this.target;
    if (patternLockActivity != null) {
      this.target = null;
      patternLockActivity.mAppBarTitle = null;
      patternLockActivity.mPwdRecoveryWarning = null;
      patternLockActivity.mPatternLockBg = null;
      patternLockActivity.mPatternLockView = null;
      patternLockActivity.mSwitchButton = null;
      patternLockActivity.mPwdTips = null;
      // The listener captures the activity, so it is removed before the view reference is dropped.
      this.titleCloseView.setOnClickListener(null);
      this.titleCloseView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
