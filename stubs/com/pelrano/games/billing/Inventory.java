// Stand-in for the in-app billing helper's Inventory: the purchases owned, by product id.
package com.pelrano.games.billing;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new LinkedHashMap<String, Purchase>();

    Inventory(List<Purchase> owned) {
        for (Purchase purchase : owned)
            purchases.put(purchase.getSku(), purchase);
    }

    // The owned purchase of the product, or null when it is not owned.
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
