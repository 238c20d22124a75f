// Stand-in for the in-app billing helper's inventory listener under its other name: the same
// type as InventoryCallback.
package com.pelrano.games.billing;

public interface InventoryFinishedListener extends InventoryCallback {
}
