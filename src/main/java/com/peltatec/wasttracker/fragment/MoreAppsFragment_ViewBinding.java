/*
 * Binds MoreAppsFragment's toolbar, app list, container and loading view from the layout, and
 * routes taps on the close view to clickClose. unbind clears the fields and the listener. The
 * lookups are required, so a missing view, or a list or container of the wrong type, throws while
 * binding.
 */
package com.peltatec.wasttracker.fragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.freddie.group.wastatustrack.R;

public final class MoreAppsFragment_ViewBinding implements Unbinder {
    private MoreAppsFragment target;
    /**
     * Kept only so that unbind can detach the close listener.
     */
    private View titleCloseButton;

    public MoreAppsFragment_ViewBinding(final MoreAppsFragment target, View source) {
        this.target = target;
        target.mToolBar = Utils.findRequiredView(source, R.id.app_bar_title, "field 'mToolBar'");
        target.mAppList = Utils.findRequiredViewAsType(source, R.id.app_list, "field 'mAppList'", RecyclerView.class);
        target.mMoreContainer = Utils.findRequiredViewAsType(source, R.id.more_container, "field 'mMoreContainer'", ConstraintLayout.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        // This view is used only for its click and is never stored on the fragment.
        View view = Utils.findRequiredView(source, R.id.title_close, "method 'clickClose'");
        this.titleCloseButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickClose();
            }
        });
    }

    @Override
    public void unbind() {
        MoreAppsFragment target = this.target;
        // Calling unbind a second time throws, because the target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mToolBar = null;
        target.mAppList = null;
        target.mMoreContainer = null;
        target.mLoadingView = null;
        // Detaching the listener drops the view's reference to the fragment.
        this.titleCloseButton.setOnClickListener(null);
        this.titleCloseButton = null;
    }
}
