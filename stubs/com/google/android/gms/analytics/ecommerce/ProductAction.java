// Stand-in for Google Analytics' ecommerce product action: the action (e.g. "purchase") with its
// transaction id, affiliation, revenue, tax and shipping. HitBuilders.ScreenViewBuilder
// .setProductAction puts the fields set into the hit.
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProductAction {
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public ProductAction(String action) {
        fields.put("productAction", action);
    }

    private ProductAction set(String name, String value) {
        fields.put(name, value);
        return this;
    }

    public ProductAction setTransactionId(String transactionId) {
        return set("transactionId", transactionId);
    }

    public ProductAction setTransactionAffiliation(String affiliation) {
        return set("affiliation", affiliation);
    }

    public ProductAction setTransactionRevenue(double revenue) {
        return set("revenue", Double.toString(revenue));
    }

    public ProductAction setTransactionTax(double tax) {
        return set("tax", Double.toString(tax));
    }

    public ProductAction setTransactionShipping(double shipping) {
        return set("shipping", Double.toString(shipping));
    }

    // Puts the action's fields into a hit.
    public void putInto(Map<String, String> hit) {
        hit.putAll(fields);
    }
}
