/*
 * Binds the guide page's GIF view and description text into UserGuide02Fragment and clears both on
 * unbind. Both lookups are required, so a layout missing gif_guide or desc, or one holding another
 * view type there, throws while binding.
 */
package com.peltatec.wasttracker.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.freddie.group.wastatustrack.R;

import pl.droidsonroids.gif.GifImageView;

public final class UserGuide02Fragment_ViewBinding implements Unbinder {
    private UserGuide02Fragment target;

    public UserGuide02Fragment_ViewBinding(UserGuide02Fragment target, View source) {
        this.target = target;
        target.mGifImageView = Utils.findRequiredViewAsType(source, R.id.gif_guide, "field 'mGifImageView'", GifImageView.class);
        target.mDescTextView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDescTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        UserGuide02Fragment target = this.target;
        // Clearing a second time throws, so unbind must be called once per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mGifImageView = null;
        target.mDescTextView = null;
    }
}
