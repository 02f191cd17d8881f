/*
 * Gives the screen width in pixels and converts dp to pixels with the current display metrics,
 * e.g. 10 dp at density 2 is 20 px.
 */
package com.zalsatia.clock;

import android.content.Context;
import android.util.TypedValue;

public final class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
