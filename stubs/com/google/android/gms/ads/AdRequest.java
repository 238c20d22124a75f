// Stand-in for the Google Mobile Ads SDK's ad request: Builder.build() makes the request that
// AdView.loadAd and InterstitialAd.loadAd load. The game sets nothing on it, so a request carries
// nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
