/*
 * Tests the banner and interstitial ads through KidsMathGame's static fields. The banner must sit
 * visible in its container and the interstitial must be loaded from the start. Leaving the options
 * screen shows the interstitial at most once a minute. Failed loads schedule retries on the
 * message handler until four have been used up, and a successful load resets that count.
 */
package com.pelrano.games.kidsMathEng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class AdsTest extends GameTestBase {
    private int shown() {
        return KidsMathGame.interstitialAd.getShownCount();
    }

    /**
     * Goes from the main menu into the game menu and options, then backs out twice; each round
     * trip is one chance for the interstitial to show.
     */
    private void leaveOptions() {
        tap(KidsMathGame.homeScreen.startButton);
        tap(KidsMathGame.gameScreen.optionsButton);
        back();
        back();
    }

    @Test
    public void bannerShowsAndInterstitialRefreshesAtMostOnceAMinute() {
        assertSame(KidsMathGame.adContainer, KidsMathGame.adView.getParent());
        assertEquals(View.VISIBLE, KidsMathGame.adView.getVisibility());
        assertEquals(1, KidsMathGame.adView.getChildCount());
        assertTrue(KidsMathGame.interstitialLoaded);
        leaveOptions();
        assertEquals(0, shown());
        // Moving the last ad time back 61000 ms, just over a minute, makes the next exit eligible.
        // The exit right after that finds the time fresh again, so the count stays at 1.
        game.lastAdTime -= 61000;
        leaveOptions();
        assertEquals(1, shown());
        assertTrue(KidsMathGame.interstitialLoaded);
        leaveOptions();
        assertEquals(1, shown());
    }

    @Test
    public void failedLoadsRetryFourTimesUntilALoadResetsTheCount() {
        BannerAdListener banner = new BannerAdListener(game);
        InterstitialAdListener interstitial = new InterstitialAdListener(game);
        for (int i = 1; i <= 6; i++) {
            banner.onAdFailedToLoad(2);
            interstitial.onAdFailedToLoad(3);
            // Both retry messages stay pending after failures one to four and are absent from the
            // fifth on. Idling the looper runs each pending retry before the next failure arrives.
            assertEquals(i < 5, KidsMathGame.messageHandler.hasMessages(2));
            assertEquals(i < 5, KidsMathGame.messageHandler.hasMessages(7));
            ShadowLooper.idleMainLooper();
        }
        // A successful load resets the failure count, so a failure after it schedules a retry
        // again.
        banner.onAdLoaded();
        interstitial.onAdLoaded();
        banner.onAdFailedToLoad(0);
        interstitial.onAdFailedToLoad(0);
        assertTrue(KidsMathGame.messageHandler.hasMessages(2));
        assertTrue(KidsMathGame.messageHandler.hasMessages(7));
    }
}
