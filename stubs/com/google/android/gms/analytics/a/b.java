// Stand-in for Google Analytics' ecommerce product action: the action (e.g. "purchase") with its
// transaction id a(String), affiliation b(String), revenue a(double), tax b(double) and shipping
// c(double). s.a(productAction) puts the fields set into the hit.
package com.google.android.gms.analytics.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class b {
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public b(String action) {
        fields.put("productAction", action);
    }

    private b set(String name, String value) {
        fields.put(name, value);
        return this;
    }

    public b a(String transactionId) {
        return set("transactionId", transactionId);
    }

    public b b(String affiliation) {
        return set("affiliation", affiliation);
    }

    public b a(double revenue) {
        return set("revenue", Double.toString(revenue));
    }

    public b b(double tax) {
        return set("tax", Double.toString(tax));
    }

    public b c(double shipping) {
        return set("shipping", Double.toString(shipping));
    }

    // Puts the action's fields into a hit.
    public void putInto(Map<String, String> hit) {
        hit.putAll(fields);
    }
}
