// Stand-in for the in-app billing helper's setup listener: told how BillingClient.startSetup ended.
package com.pelrano.games.billing;

public interface SetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
