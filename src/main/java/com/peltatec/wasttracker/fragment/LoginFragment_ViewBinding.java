/*
 * Binds LoginFragment's view fields to views looked up in the inflated layout, and routes taps on
 * the sign-in and close views to the fragment's handlers. unbind undoes all of it. Every lookup is
 * required, so a missing id or a view of the wrong type throws while binding. The click listeners
 * are debouncing, so rapid repeated taps collapse into one call.
 */
package com.peltatec.wasttracker.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.freddie.group.wastatustrack.R;
import com.google.android.ads.nativetemplates.TemplateView;

public final class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;
    /**
     * The clickable views are kept here only so that unbind can remove their listeners.
     */
    private View signInButton;
    private View titleCloseButton;

    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;
        target.mToolBar = Utils.findRequiredView(source, R.id.mainLayout, "field 'mToolBar'");
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        // The description string names both the field and the method, so a failed lookup reports
        // both uses of the view.
        View view = Utils.findRequiredView(source, R.id.signInButton, "field 'mSignInButton' and method 'clickSignInButton'");
        target.mSignInButton = view;
        this.signInButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSignInButton();
            }
        });
        target.mRewardTv = Utils.findRequiredViewAsType(source, R.id.reward_textview, "field 'mRewardTv'", TextView.class);
        target.mRewardContentTv1 = Utils.findRequiredViewAsType(source, R.id.reward_content_tips_1, "field 'mRewardContentTv1'", TextView.class);
        target.mRewardContentTv2 = Utils.findRequiredViewAsType(source, R.id.reward_content_tips_2, "field 'mRewardContentTv2'", TextView.class);
        target.mRewardContentTv3 = Utils.findRequiredViewAsType(source, R.id.reward_content_tips_3, "field 'mRewardContentTv3'", TextView.class);
        target.mEmptyAdView = Utils.findRequiredView(source, R.id.empty_ad, "field 'mEmptyAdView'");
        target.mAdmobNativeTemplate = Utils.findRequiredViewAsType(source, R.id.admob_template, "field 'mAdmobNativeTemplate'", TemplateView.class);
        // The close view is bound only for its click, so it is not stored on the fragment.
        View view2 = Utils.findRequiredView(source, R.id.title_close, "method 'clickClose'");
        this.titleCloseButton = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickClose();
            }
        });
    }

    @Override
    public void unbind() {
        LoginFragment target = this.target;
        // unbind may run only once per binding. A second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first so that any later unbind call hits the check above.
        this.target = null;
        target.mToolBar = null;
        target.mProgressBar = null;
        target.mSignInButton = null;
        target.mRewardTv = null;
        target.mRewardContentTv1 = null;
        target.mRewardContentTv2 = null;
        target.mRewardContentTv3 = null;
        target.mEmptyAdView = null;
        target.mAdmobNativeTemplate = null;
        // Removing the listeners stops these views holding a reference to the fragment through the
        // anonymous listeners.
        this.signInButton.setOnClickListener(null);
        this.signInButton = null;
        this.titleCloseButton.setOnClickListener(null);
        this.titleCloseButton = null;
    }
}
