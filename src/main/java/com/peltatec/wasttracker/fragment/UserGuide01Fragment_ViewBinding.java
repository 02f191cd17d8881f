package com.peltatec.wasttracker.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.freddie.group.wastatustrack.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds the guide's GIF and description views; both must exist with these types or binding throws.
 */
public final class UserGuide01Fragment_ViewBinding implements Unbinder {
    private UserGuide01Fragment target;

    public UserGuide01Fragment_ViewBinding(UserGuide01Fragment target2, View source) {
        this.target = target2;
        target2.mGifImageView = Utils.findRequiredViewAsType(source, R.id.gif_guide, "field 'mGifImageView'", GifImageView.class);
        target2.mDescTextView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDescTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        UserGuide01Fragment target2 = this.target;
        // Unbinding twice throws.
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target2.mGifImageView = null;
        target2.mDescTextView = null;
    }
}
