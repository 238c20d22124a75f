/*
 * Handles banner ad events. A failed load is logged with readable text and retried through
 * game.loadBanner. A successful load makes KidsMathGame.adView visible and clears the failure
 * count. Closing an ad hands focus back to game.glView. failCount is the only state;
 * onAdFailedToLoad and onAdLoaded both use it, so retries stop after five failures in a row and
 * start again only after a later success.
 */
package com.pelrano.games.kidsMathEng;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener
{
    final KidsMathGame game;
    /**
     * Failed loads in a row since the last successful load; 0 at construction.
     */
    int failCount = 0;

    BannerAdListener(KidsMathGame game)
    {
        this.game = game;
    }

    @Override
    public void onAdClosed()
    {
        game.glView.requestFocus();
    }

    /**
     * Turns codes 0 to 3 into short text for the log line; any other code gives an empty string.
     */
    private String errorMessage(int errorCode)
    {
        String errorMessage = "";
        switch (errorCode)
        {
            case 0:
                errorMessage = "Internal error";
                break;

            case 1:
                errorMessage = "Invalid request";
                break;

            case 2:
                errorMessage = "Network Error";
                break;

            case 3:
                errorMessage = "No fill";
                break;
        }
        return errorMessage;
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        Log.e("MathEngGame", "Ad failed to load with error code " + errorCode + " - " + errorMessage(errorCode));
        failCount = failCount + 1;
        // Failures 1 to 4 each call loadBanner; the fifth stops retrying until a load resets the
        // count.
        if (failCount < 5)
        {
            game.loadBanner();
        }
    }

    @Override
    public void onAdLeftApplication()
    {
    }

    @Override
    public void onAdOpened()
    {
    }

    @Override
    public void onAdLoaded()
    {
        // Both branches leave adView VISIBLE. When it is already visible, it is set to GONE and
        // back within this one call.
        if (KidsMathGame.adView.getVisibility() == View.VISIBLE)
        {
            KidsMathGame.adView.setVisibility(View.GONE);
            KidsMathGame.adView.setVisibility(View.VISIBLE);
        }
        else
        {
            KidsMathGame.adView.setVisibility(View.VISIBLE);
        }

        failCount = 0;
    }

}
