/*
 * Tests the other-games screen and the buy screen's early exits. Other games logs a tracker event
 * and starts an ACTION_VIEW store search, and Back returns to the main menu. On the buy screen,
 * with billing support off, a tap only shows an alert. With ads already disabled, a tap shows no
 * dialog and the screen draws the thanks text in place of the buy message. Neither case sends an
 * event.
 */
package com.pelrano.games.kidsMathEng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

public class BuyAndOtherGamesTest extends GameTestBase {
    private List<Map<String, String>> hits() {
        return ((KidsMathApp) game.getApplication()).getTracker().getSentHits();
    }

    @Test
    public void otherGamesButtonOpensStore() {
        tap(KidsMathGame.homeScreen.otherGamesButton);
        OtherGamesScreen screen = KidsMathGame.otherGamesScreen;
        assertSame(screen, screen());
        tap(screen.otherGamesButton);
        assertEquals("Other Games", hits().get(hits().size() - 1).get("label"));
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The search query is built from KidsMathGame.appDescription.
        assertEquals("market://search?q=pub:" + KidsMathGame.appDescription, view.getDataString());
        back();
        assertSame(KidsMathGame.homeScreen, screen());
    }

    @Test
    public void buyWithoutBillingShowsMessageAndAfterPurchaseOnlyThanks() {
        tap(KidsMathGame.homeScreen.supportButton);
        BuyScreen screen = KidsMathGame.buyScreen;
        // Counting tracker hits before the tap lets the assertions prove that no event was sent.
        int sent = hits().size();
        KidsMathGame.supportEnabled = false;
        tap(screen.buyBounds);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(sent, hits().size());
        // Clears the recorded dialog so that the next assertNull only sees dialogs opened after
        // this point.
        ShadowAlertDialog.reset();
        KidsMathGame.adsDisabled = true;
        try {
            tap(screen.buyBounds);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(sent, hits().size());
            String texts = buyTexts();
            assertTrue(texts.contains(screen.thanksPurchase));
            assertFalse(texts.contains(screen.buyMessage));
        } finally {
            // adsDisabled is static, so the finally block restores it even when an assertion
            // fails.
            KidsMathGame.adsDisabled = false;
        }
    }
}
