// Stand-in for the Play in-app billing client and the store service behind it, which can't be had
// here. It answers unpaid: setup succeeds, the inventory holds no purchase and a purchase flow
// ends as cancelled by the user. Only a test's own call (addOwnedPurchaseForTest) may add an owned
// purchase. Every answer comes through the listener on the main thread.
package com.pelrano.games.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final String TAG = "BillingClient";
    private static final List<Purchase> ownedPurchases = new ArrayList<Purchase>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;
    private boolean setupDone;
    private boolean disposed;
    // The purchase flow waiting for its answer: its request code, product and listener.
    private int pendingRequestCode = -1;
    private String pendingSku;
    private PurchaseCallback pendingListener;

    // The key would check the store's signatures; the stand-in's answers carry none.
    public BillingClient(Context context, String publicKey) {
    }

    // For tests only: the store then reports the purchase as owned.
    public static synchronized void addOwnedPurchaseForTest(Purchase purchase) {
        ownedPurchases.add(purchase);
    }

    // For tests only: the store owns nothing again.
    public static synchronized void clearOwnedPurchasesForTest() {
        ownedPurchases.clear();
    }

    private static synchronized Purchase ownedPurchase(String sku) {
        for (Purchase purchase : ownedPurchases)
            if (purchase.getSku().equals(sku))
                return purchase;
        return null;
    }

    private static synchronized List<Purchase> ownedPurchases() {
        return new ArrayList<Purchase>(ownedPurchases);
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    private void debug(String message) {
        if (debugLogging)
            Log.d(TAG, message);
    }

    // Runs on the main thread unless the client is disposed by then.
    private void answer(final Runnable answer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed)
                    answer.run();
            }
        });
    }

    public void startSetup(final SetupFinishedListener listener) {
        debug("Starting setup.");
        answer(new Runnable() {
            @Override
            public void run() {
                setupDone = true;
                listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
            }
        });
    }

    public void queryInventory(final InventoryCallback listener) {
        debug("Querying inventory.");
        answer(new Runnable() {
            @Override
            public void run() {
                if (!setupDone)
                    listener.onQueryInventoryFinished(
                            new BillingResult(BillingResult.ERROR, "Billing is not set up."), null);
                else
                    listener.onQueryInventoryFinished(
                            new BillingResult(BillingResult.OK, "Inventory refresh successful."),
                            new Inventory(ownedPurchases()));
            }
        });
    }

    // The store has no purchase screen here: the flow ends as cancelled by the user, unless a test
    // added an owned purchase of the product, which the flow then hands back.
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseCallback listener, String payload) {
        debug("Launching purchase flow for " + sku + ".");
        if (!setupDone) {
            final PurchaseCallback refused = listener;
            answer(new Runnable() {
                @Override
                public void run() {
                    refused.onPurchaseFinished(new BillingResult(BillingResult.ERROR, "Billing is not set up."), null);
                }
            });
            return;
        }
        pendingRequestCode = requestCode;
        pendingSku = sku;
        pendingListener = listener;
        final int code = requestCode;
        answer(new Runnable() {
            @Override
            public void run() {
                finishPurchaseFlow(code);
            }
        });
    }

    private boolean finishPurchaseFlow(int requestCode) {
        if (pendingListener == null || requestCode != pendingRequestCode)
            return false;
        PurchaseCallback listener = pendingListener;
        Purchase purchase = ownedPurchase(pendingSku);
        pendingListener = null;
        pendingSku = null;
        pendingRequestCode = -1;
        if (purchase == null)
            listener.onPurchaseFinished(
                    new BillingResult(BillingResult.USER_CANCELED, "User canceled."), null);
        else
            listener.onPurchaseFinished(new BillingResult(BillingResult.OK, "Success"), purchase);
        return true;
    }

    // Ends the purchase flow waiting on this request code; false when none is waiting on it.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return finishPurchaseFlow(requestCode);
    }

    public void dispose() {
        debug("Disposing.");
        disposed = true;
        setupDone = false;
        pendingListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
