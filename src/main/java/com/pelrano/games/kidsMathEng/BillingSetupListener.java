package com.pelrano.games.kidsMathEng;

import android.util.Log;

import com.pelrano.games.billing.BillingResult;
import com.pelrano.games.billing.SetupFinishedListener;

class BillingSetupListener implements SetupFinishedListener
    {
        // The enclosing game
        final KidsMathGame game;

        BillingSetupListener(KidsMathGame game)
        {
            this.game=game;
        }

        @Override
        public void onSetupFinished(BillingResult result)
        {
            // When billing setup fails, support is disabled, ads are shown and the inventory is
            // never queried.
            if (!result.isSuccess())
            {
                // Oh noes, there was a problem
                Log.e("MathEngGame","**** BookGame Error: Problem setting up in-app billing: " + result);
                KidsMathGame.supportEnabled=false;
                // Set ads visible and show interstitial
                game.loadBanner();
                game.setAdVisible(true);
                game.loadInterstitial();
                // Returns so that no inventory query starts without working billing.
                return;
            }
            else
                // We are good. make supportEnabled true.
                KidsMathGame.supportEnabled=true;

            // IAB is fully set up. Now, let's get an inventory of stuff we own.
            game.billingClient.queryInventory(game.purchaseListener);
        }
    }
