// Stand-in for the in-app billing helper's purchase listener: told how
// BillingClient.launchPurchaseFlow ended (the purchase is null on failure).
// PurchaseFinishedListener is the same type under its other name.
package com.pelrano.games.billing;

public interface PurchaseCallback {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
