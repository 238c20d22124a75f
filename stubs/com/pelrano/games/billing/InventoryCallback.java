// Stand-in for the in-app billing helper's inventory listener: told how
// BillingClient.queryInventory ended. InventoryFinishedListener is the same type under its other
// name.
package com.pelrano.games.billing;

public interface InventoryCallback {
    void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
