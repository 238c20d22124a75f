// Stand-in for the Google Mobile Ads SDK's ad listener: the callbacks an ad view or interstitial
// makes about its ad. Each does nothing unless the game's listener overrides it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
