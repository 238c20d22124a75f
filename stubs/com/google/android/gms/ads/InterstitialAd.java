// Stand-in for the Google Mobile Ads SDK's InterstitialAd. No ad network is reached: a load is
// answered on the main thread as a network with fill would (onAdLoaded); showing a loaded ad
// opens it (onAdOpened) and the user's closing it follows on the main thread (onAdClosed).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loaded;
    private int shownCount;

    public InterstitialAd(Context context) {
    }

    /**
     * The ad unit ID is ignored; the SDK's InterstitialAd throws from loadAd when it was never
     * set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // Loads an ad for the request; the answer comes through the listener on the main thread.
    public void loadAd(AdRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null)
                    adListener.onAdLoaded();
            }
        });
    }

    // Whether an ad is loaded and not yet shown.
    public boolean isLoaded() {
        return loaded;
    }

    // Shows the loaded ad, which is used up; does nothing when none is loaded.
    public void show() {
        if (!loaded)
            return;
        loaded = false;
        shownCount++;
        if (adListener != null)
            adListener.onAdOpened();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null)
                    adListener.onAdClosed();
            }
        });
    }

    // How many ads were shown, for tests.
    public int getShownCount() {
        return shownCount;
    }
}
