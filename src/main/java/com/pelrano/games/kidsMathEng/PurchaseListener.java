/*
 * Handles the end of a purchase flow. Failures are logged and sent as analytics events. A verified
 * purchase of "noad" turns ads off, thanks the user and is tracked.
 */
package com.pelrano.games.kidsMathEng;

import com.pelrano.games.billing.BillingResult;
import com.pelrano.games.billing.Purchase;
import com.pelrano.games.billing.PurchaseFinishedListener;
import com.google.android.gms.analytics.HitBuilders;

class PurchaseListener implements PurchaseFinishedListener
    {
        // The enclosing game
        final KidsMathGame game;

        PurchaseListener(KidsMathGame game)
        {
            this.game=game;
        }

        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase){

            KidsMathApp app = (KidsMathApp) game.getApplication();

            // A billing failure stops here, and the event label carries the response code.
            if (result.isFailure()) {
                game.logError("Error purchasing: " + result);
                app.getTracker().send(new HitBuilders.EventBuilder().setCategory("Purchase").setAction("Failure").setLabel("Generic_"+result.getResponse()).setValue(0L).build());
                return;
            }
            else if (!game.ownsProduct(purchase)) {
                game.logError("Error purchasing. Authenticity verification failed.");
                app.getTracker().send(new HitBuilders.EventBuilder().setCategory("Purchase").setAction("Failure").setLabel("Verify").setValue(0L).build());
                return;
            }

            // Only "noad" changes ad state. Any other SKU is reported as a WrongSKU failure event.
            if (purchase.getSku().equals("noad")) {
                game.showMessage(game.getResources().getString(R.string.thanks_purchase));
                // The flag is set before the banner is hidden and destroyed, and tracking runs
                // last.
                KidsMathGame.adsDisabled=true;
                game.setAdVisible(false);
                game.destroyBanner();
                game.trackPurchase(purchase);
            }
            else
                app.getTracker().send(new HitBuilders.EventBuilder().setCategory("Purchase").setAction("Failure").setLabel("WrongSKU_"+purchase.getSku()).setValue(0L).build());
        }
    }
