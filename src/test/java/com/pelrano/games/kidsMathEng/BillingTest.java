/*
 * Tests when the in-app purchase result turns ads off. BillingClient's test hooks pretend a
 * product is owned, and the app tracker's sent hits show which event each step logged. Ads go off
 * only when the owned or bought product id equals game.expectedProductId. A failed setup, a failed
 * inventory query, a cancel and a wrong product all leave the banner shown and attached.
 */
package com.pelrano.games.kidsMathEng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.pelrano.games.billing.BillingClient;
import com.pelrano.games.billing.BillingResult;
import com.pelrano.games.billing.Purchase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

public class BillingTest extends GameTestBase {
    @After
    public void restoreAds() {
        // adsDisabled is static and outlives the activity, so it is reset after every test to keep
        // later tests starting with ads on.
        KidsMathGame.adsDisabled = false;
    }

    /** A new start of the app whose product check expects the given product. */
    private void relaunch(String expectedProductId) {
        // Fully tears down the old activity before building a new one. expectedProductId is set
        // between build and setup so that the start-up product check reads it.
        controller.pause().stop().destroy();
        // The first-run flag is static, so it must be set again for the new activity to go through
        // its first start.
        KidsMathGame.firstRun = true;
        controller = Robolectric.buildActivity(KidsMathGame.class);
        game = controller.get();
        game.expectedProductId = expectedProductId;
        controller.setup();
        newSurface();
        frame();
    }

    private boolean adsShown() {
        // Ads count as shown only when all three hold: not disabled, banner visible, and banner
        // attached to its container.
        return !KidsMathGame.adsDisabled && KidsMathGame.adView.getVisibility() == View.VISIBLE
                && KidsMathGame.adView.getParent() == KidsMathGame.adContainer;
    }

    private Map<String, String> lastHit() {
        List<Map<String, String>> hits = ((KidsMathApp) game.getApplication()).getTracker().getSentHits();
        // Takes the most recent event; this throws if nothing has been sent yet.
        return hits.get(hits.size() - 1);
    }

    @Test
    public void adsGoOffAtStartOnlyForAVerifiedNoadPurchase() {
        assertTrue(KidsMathGame.supportEnabled);
        assertTrue(adsShown());
        BillingClient.addOwnedPurchaseForTest(new Purchase("noad", "order1", "No ads"));
        // Owning "noad" is not enough when the expected id is empty, so ads stay on.
        relaunch("");
        assertTrue(adsShown());
        relaunch("noad");
        assertTrue(KidsMathGame.adsDisabled);
        assertEquals(View.GONE, KidsMathGame.adView.getVisibility());
        assertNull(KidsMathGame.adView.getParent());
    }

    @Test
    public void setupOrInventoryFailureShowsAds() {
        // Hiding the banner first lets the assertion prove that the failure path made it visible
        // again.
        KidsMathGame.adView.setVisibility(View.GONE);
        new BillingSetupListener(game).onSetupFinished(new BillingResult(BillingResult.ERROR, "down"));
        frame();
        assertFalse(KidsMathGame.supportEnabled);
        assertTrue(adsShown());
        KidsMathGame.adView.setVisibility(View.GONE);
        // The same holds for a failed inventory query that gives no inventory at all.
        game.purchaseListener.onQueryInventoryFinished(new BillingResult(BillingResult.ERROR, "down"), null);
        frame();
        assertTrue(adsShown());
    }

    @Test
    public void purchaseDisablesAdsOnlyWhenVerifiedNoadIsBought() {
        tap(KidsMathGame.homeScreen.supportButton);
        assertSame(KidsMathGame.buyScreen, screen());
        assertTrue(buyTexts().contains(KidsMathGame.buyScreen.buyMessage));
        // With nothing owned the purchase ends with the user-cancelled code. The event label is
        // "Generic_" followed by that code, and an error alert is shown.
        tap(KidsMathGame.buyScreen.buyBounds);
        assertEquals("Generic_" + BillingResult.USER_CANCELED, lastHit().get("label"));
        assertTrue(shadowOf(KidsMathGame.alertDialog).getMessage().toString().startsWith("Error purchasing"));
        BillingClient.addOwnedPurchaseForTest(new Purchase("noad", "order1", "No ads"));
        // Once "noad" is owned, buying reaches the verification step, whose event label is
        // "Verify".
        tap(KidsMathGame.buyScreen.buyBounds);
        assertEquals("Verify", lastHit().get("label"));
        game.expectedProductId = "other";
        // A successful purchase of a product other than the expected one is logged as "WrongSKU_"
        // plus its id, and ads stay on.
        game.billingCallback.onPurchaseFinished(new BillingResult(BillingResult.OK, "Success"), new Purchase("other", "order2", "Other"));
        frame();
        assertEquals("WrongSKU_other", lastHit().get("label"));
        assertTrue(adsShown());
        game.expectedProductId = "noad";
        // With the ids matching, the purchase shows the thanks message, disables ads and detaches
        // the banner from its container.
        tap(KidsMathGame.buyScreen.buyBounds);
        assertEquals(game.getString(R.string.thanks_purchase), shadowOf(KidsMathGame.alertDialog).getMessage());
        assertTrue(KidsMathGame.adsDisabled);
        assertNull(KidsMathGame.adView.getParent());
        // A further tap after ads are off sends an event whose productAction is "purchase".
        tap(KidsMathGame.buyScreen.buyBounds);
        assertEquals("purchase", lastHit().get("productAction"));
    }
}
