// Stand-in for the Google Mobile Ads SDK's banner AdView: a real view the layout holds. No ad
// network is reached; a load is answered on the main thread as a network with fill would
// (onAdLoaded), and the banner then shows a plain "Ad" placeholder of the set size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * The ad unit ID is ignored here; the SDK's AdView throws from loadAd unless the ID and size
     * were set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // Loads an ad for the request; the answer comes through the listener on the main thread.
    public void loadAd(AdRequest request) {
        if (destroyed)
            return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showPlaceholder();
                if (adListener != null)
                    adListener.onAdLoaded();
            }
        });
    }

    private void showPlaceholder() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(Color.LTGRAY);
        label.setGravity(Gravity.CENTER);
        int width = adSize.getWidth() == AdSize.FULL_WIDTH ? LayoutParams.MATCH_PARENT
                : Math.round(adSize.getWidth() * density);
        addView(label, new LayoutParams(width, Math.round(adSize.getHeight() * density)));
    }

    // Destroys the banner: it loads no more ads and answers no pending load.
    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    /**
     * Empty here, while the SDK pauses the banner's activity.
     */
    public void pause() {
    }

    public void resume() {
    }
}
