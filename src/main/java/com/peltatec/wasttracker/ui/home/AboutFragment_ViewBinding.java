/*
 * Wires an AboutFragment to views found under a source view using Butter Knife helpers: the
 * constructor fills the fragment's view fields and routes clicks on the close icon to clickClose,
 * and unbind reverses this. The constructor must run before unbind, and unbind may run only once.
 */
package com.peltatec.wasttracker.ui.home;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.freddie.group.wastatustrack.R;

public final class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  /**
   * Kept so unbind can detach the click listener, whose anonymous class holds the fragment.
   */
  private View titleCloseView;

  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    target.versionNameTv = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'versionNameTv'", AppCompatTextView.class);
    // The same view supplies both the titleClose field and the click handler, so one lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.title_close, "field 'titleClose' and method 'clickClose'");
    target.titleClose = Utils.castView(view, R.id.title_close, "field 'titleClose'", AppCompatImageView.class);
    titleCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose();
      }
    });
    target.mAboutContainer = Utils.findRequiredView(source, R.id.about_container, "field 'mAboutContainer'");
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionNameTv = null;
    target.titleClose = null;
    target.mAboutContainer = null;

    titleCloseView.setOnClickListener(null);
    titleCloseView = null;
  }
}
