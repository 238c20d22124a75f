// Stand-in for Google Analytics' ecommerce product: id a(String), name b, brand c, category d,
// variant e, price a(double), quantity a(int). s.a(product) puts the fields set into the hit.
package com.google.android.gms.analytics.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class a {
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    private a set(String name, String value) {
        fields.put(name, value);
        return this;
    }

    public a a(String id) {
        return set("id", id);
    }

    public a b(String name) {
        return set("name", name);
    }

    public a c(String brand) {
        return set("brand", brand);
    }

    public a d(String category) {
        return set("category", category);
    }

    public a e(String variant) {
        return set("variant", variant);
    }

    public a a(double price) {
        return set("price", Double.toString(price));
    }

    public a a(int quantity) {
        return set("quantity", Integer.toString(quantity));
    }

    // Puts the product's fields into a hit, each name after the given prefix.
    public void putInto(Map<String, String> hit, String prefix) {
        for (Map.Entry<String, String> field : fields.entrySet())
            hit.put(prefix + field.getKey(), field.getValue());
    }
}
