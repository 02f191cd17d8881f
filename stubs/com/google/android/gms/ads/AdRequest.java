// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): plain stand-in, serves no real ads.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
