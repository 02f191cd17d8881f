// Stand-in for PatternLockView's ResourceUtils (com.andrognito.patternlockview:patternlockview 1.0.0, not served by the registry).
package com.andrognito.patternlockview.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Resource helpers. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** The dimension resource in px. */
    public static float getDimensionInPx(Context ctx, int dimenRes) {
        return ctx.getResources().getDimension(dimenRes);
    }

    /** The colour resource as an ARGB int. */
    public static int getColor(Context ctx, int colorRes) {
        return ContextCompat.getColor(ctx, colorRes);
    }
}
