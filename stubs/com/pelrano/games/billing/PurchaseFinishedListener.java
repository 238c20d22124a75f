// Stand-in for the in-app billing helper's purchase listener under its other name: the same type
// as PurchaseCallback.
package com.pelrano.games.billing;

public interface PurchaseFinishedListener extends PurchaseCallback {
}
