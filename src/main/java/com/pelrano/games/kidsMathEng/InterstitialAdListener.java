/*
 * Tracks the interstitial ad through the static flag KidsMathGame.interstitialLoaded. A successful
 * load sets the flag. A close or a failed load clears it and asks game.loadInterstitial for
 * another ad. onAdFailedToLoad and onAdLoaded share failCount, which limits retries in a row.
 * Closing an ad also returns focus to game.glView.
 */
package com.pelrano.games.kidsMathEng;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener
{
    final KidsMathGame game;
    /**
     * Failed loads in a row; only onAdLoaded resets it, and a close leaves it unchanged.
     */
    int failCount = 0;

    InterstitialAdListener(KidsMathGame game)
    {
        this.game = game;
    }

    @Override
    public void onAdClosed()
    {
        game.glView.requestFocus();
        // Cleared before loadInterstitial so that call sees no ad loaded.
        KidsMathGame.interstitialLoaded = false;
        game.loadInterstitial();
    }

    /**
     * Same mapping as the banner listener: codes 0 to 3 get text, and any other code gives an
     * empty string.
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
        // Cleared on every failure, including the fifth one that stops retrying, so the flag stays
        // false until a later load succeeds.
        KidsMathGame.interstitialLoaded = false;
        Log.e("MathEngGame", "Int Ad failed to load with error code " + errorCode + " - " + errorMessage(errorCode));
        failCount = failCount + 1;
        // Same cap as the banner: failures 1 to 4 call loadInterstitial, and the fifth stops
        // retrying until onAdLoaded resets the count.
        if (failCount < 5)
        {
            game.loadInterstitial();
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
        // The only place the flag becomes true; the success also resets failCount, which
        // re-enables up to four retries after later failures.
        KidsMathGame.interstitialLoaded = true;
        failCount = 0;
    }

}
