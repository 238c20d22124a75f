/*
 * Receives the inventory query started after billing setup. It decides whether ads stay on by
 * checking ownership of the "noad" product, and it stores that result in KidsMathGame.adsDisabled.
 */
package com.pelrano.games.kidsMathEng;

import android.util.Log;

import com.pelrano.games.billing.BillingResult;
import com.pelrano.games.billing.Inventory;
import com.pelrano.games.billing.InventoryFinishedListener;
import com.pelrano.games.billing.Purchase;

class InventoryListener implements InventoryFinishedListener
    {
        // The enclosing game
        final KidsMathGame game;

        InventoryListener(KidsMathGame game)
        {
            this.game=game;
        }

        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {

            // On failure, adsDisabled is left as it was, and ads are loaded and shown.
            if (result.isFailure()) {
                // handle error here
                Log.e("MathEngGame","**** BookGame Error: Failed to query inventory: " + result);
                // Set ads visible and show interstitial
                game.loadBanner();
                game.setAdVisible(true);
                game.loadInterstitial();
            }
            else {
                // A null purchase means the product is not owned. adsDisabled becomes true only
                // when the purchase exists and ownsProduct also accepts it.
                Purchase purchase = inventory.getPurchase("noad");

                // does the user have the premium upgrade?
                KidsMathGame.adsDisabled = (purchase != null && game.ownsProduct(purchase));


                if (!KidsMathGame.adsDisabled) {
                    // Set ads visible and show interstitial
                    game.loadBanner();
                    game.setAdVisible(true);
                    game.loadInterstitial();
                }
                else {
                    // Just hide Ads
                    game.destroyBanner();
                    // When the product is owned, the banner is destroyed first and ads are then
                    // marked hidden.
                    game.setAdVisible(false);
                }
            }
        }
    }
