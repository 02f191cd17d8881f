// Stand-in for PatternLockView's ResourceUtils (com.andrognito.patternlockview:patternlockview 1.0.0, not served by the registry), under the obfuscated name the app uses.
package com.andrognito.patternlockview.f;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Resource helpers. */
public final class b {
    private b() {
    }

    /** getDimensionInPx: the dimension resource in px. */
    public static float b(Context ctx, int dimenRes) {
        return ctx.getResources().getDimension(dimenRes);
    }

    /** getColor: the colour resource as an ARGB int. */
    public static int a(Context ctx, int colorRes) {
        return ContextCompat.getColor(ctx, colorRes);
    }
}
