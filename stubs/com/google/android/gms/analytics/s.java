// Stand-in for Google Analytics' screen-view hit builder: a(index, value) sets a custom
// dimension, a(product) adds a product, a(productAction) sets the product action, and a() builds
// the hit's fields into the map that Tracker.send takes.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class s {
    private final Map<String, String> fields = new LinkedHashMap<String, String>();
    private int productCount;

    public s() {
        fields.put("hitType", "screenview");
    }

    // Sets custom dimension number index; a null value sets nothing.
    public s a(int index, String value) {
        if (value != null)
            fields.put("dimension" + index, value);
        return this;
    }

    public s a(com.google.android.gms.analytics.a.a product) {
        productCount++;
        product.putInto(fields, "product" + productCount + ".");
        return this;
    }

    public s a(com.google.android.gms.analytics.a.b productAction) {
        productAction.putInto(fields);
        return this;
    }

    public Map<String, String> a() {
        return new LinkedHashMap<String, String>(fields);
    }
}
