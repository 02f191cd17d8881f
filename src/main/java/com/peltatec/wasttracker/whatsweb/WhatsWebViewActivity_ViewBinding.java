/*
 * Fills four fields of a WhatsWebViewActivity from views found under source with type-checked
 * lookups, and clears them again in unbind. No click listeners are bound, so unbind only nulls
 * fields and guards against a repeated call.
 */
package com.peltatec.wasttracker.whatsweb;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.freddie.group.wastatustrack.R;

public final class WhatsWebViewActivity_ViewBinding implements Unbinder {
  private WhatsWebViewActivity target;

  public WhatsWebViewActivity_ViewBinding(WhatsWebViewActivity target, View source) {
    this.target = target;

    // The frameLayout id must resolve to a TouchInterceptView, or the typed lookup throws and the
    // binding fails.
    target.interceptView = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'interceptView'", TouchInterceptView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mImgDownloadIv = Utils.findRequiredViewAsType(source, R.id.imgDownload, "field 'mImgDownloadIv'", ImageView.class);
    target.mVideoDownloadIv = Utils.findRequiredViewAsType(source, R.id.imgVideoDownload, "field 'mVideoDownloadIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    WhatsWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.interceptView = null;
    target.mToolBar = null;
    target.mImgDownloadIv = null;
    target.mVideoDownloadIv = null;
  }
}
