/*
 * Binds MoreFragment's toolbar, text inputs, radio choices, send button and ad views from the
 * layout. It routes taps on the send, close and btn_webwhatsapp views to the fragment's three
 * click handlers. unbind nulls every field and removes all three listeners. Every lookup is
 * required, so a missing id or a wrong view type throws while binding.
 */
package com.peltatec.wasttracker.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.freddie.group.wastatustrack.R;
import com.google.android.ads.nativetemplates.TemplateView;

public final class MoreFragment_ViewBinding implements Unbinder {
    private MoreFragment target;
    /**
     * These three views are kept only for unbind, which removes their listeners.
     */
    private View sendButton;
    private View titleCloseButton;
    private View webWhatsAppButton;

    public MoreFragment_ViewBinding(final MoreFragment target, View source) {
        this.target = target;
        target.mToolBar = Utils.findRequiredView(source, R.id.app_bar_title, "field 'mToolBar'");
        target.mMoreContainer = Utils.findRequiredView(source, R.id.more_container, "field 'mMoreContainer'");
        target.mPhoneNumberET = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumberET'", EditText.class);
        target.mContentET = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentET'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.forward_button, "field 'mSendBtn' and method 'clickSendBtn'");
        // castView checks that forward_button is a Button and throws otherwise. The listener is
        // still attached to the untyped view.
        target.mSendBtn = Utils.castView(view, R.id.forward_button, "field 'mSendBtn'", Button.class);
        this.sendButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSendBtn();
            }
        });
        target.mRadioButtonWa = Utils.findRequiredViewAsType(source, R.id.whatsappRadioButton, "field 'mRadioButtonWa'", RadioButton.class);
        target.mRadioButtonWb = Utils.findRequiredViewAsType(source, R.id.whatsappBusinessRadioButton, "field 'mRadioButtonWb'", RadioButton.class);
        // mRadioGroup is bound separately from the two radio buttons it is expected to hold.
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.sendByRadioGroup, "field 'mRadioGroup'", RadioGroup.class);
        target.mEmptyAdView = Utils.findRequiredView(source, R.id.empty_ad, "field 'mEmptyAdView'");
        target.mAdmobNativeTemplate = Utils.findRequiredViewAsType(source, R.id.admob_template, "field 'mAdmobNativeTemplate'", TemplateView.class);
        // The close view and the btn_webwhatsapp view below are bound only for their clicks, not
        // as fields.
        View view2 = Utils.findRequiredView(source, R.id.title_close, "method 'clickClose'");
        this.titleCloseButton = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickClose();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.btn_webwhatsapp, "method 'clickWebWhatsApp'");
        this.webWhatsAppButton = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickWebWhatsApp();
            }
        });
    }

    @Override
    public void unbind() {
        MoreFragment target = this.target;
        // A second unbind throws, because the target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mToolBar = null;
        target.mMoreContainer = null;
        target.mPhoneNumberET = null;
        target.mContentET = null;
        target.mSendBtn = null;
        target.mRadioButtonWa = null;
        target.mRadioButtonWb = null;
        target.mRadioGroup = null;
        target.mEmptyAdView = null;
        target.mAdmobNativeTemplate = null;
        // Each listener is removed before its reference is dropped, so the views stop holding the
        // fragment.
        this.sendButton.setOnClickListener(null);
        this.sendButton = null;
        this.titleCloseButton.setOnClickListener(null);
        this.titleCloseButton = null;
        this.webWhatsAppButton.setOnClickListener(null);
        this.webWhatsAppButton = null;
    }
}
