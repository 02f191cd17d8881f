// Stand-in for the Google Mobile Ads native templates (com.google.android.ads.nativetemplates): plain stand-in, serves no real ads.
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {
    private final ColorDrawable mainBackgroundColor;

    private NativeTemplateStyle(ColorDrawable mainBackgroundColor) {
        this.mainBackgroundColor = mainBackgroundColor;
    }

    public ColorDrawable getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    /**
     * Only the main background colour is kept; the library's other style options are absent.
     */
    public static class Builder {
        private ColorDrawable mainBackgroundColor;

        public Builder() {}

        public Builder withMainBackgroundColor(ColorDrawable mainBackground) {
            this.mainBackgroundColor = mainBackground;
            return this;
        }

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle(mainBackgroundColor);
        }
    }
}
