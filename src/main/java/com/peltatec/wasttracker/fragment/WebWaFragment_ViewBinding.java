/*
 * Binds WebWaFragment's touch-intercepting frame, ad layout and toolbar from the layout, and nulls
 * them on unbind. No click handlers are wired here.
 */
package com.peltatec.wasttracker.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.freddie.group.wastatustrack.R;
import com.peltatec.wasttracker.whatsweb.TouchInterceptView;

public final class WebWaFragment_ViewBinding implements Unbinder {
    private WebWaFragment target;

    public WebWaFragment_ViewBinding(WebWaFragment target, View source) {
        this.target = target;
        // The view with id frameLayout must be a TouchInterceptView, and the ad and toolbar views
        // must also have the stated types, or binding throws.
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'mFrameLayout'", TouchInterceptView.class);
        target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.adLayout, "field 'mAdLayout'", LinearLayout.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        WebWaFragment target = this.target;
        // A second unbind throws, because the target is already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mFrameLayout = null;
        target.mAdLayout = null;
        target.mToolBar = null;
    }
}
