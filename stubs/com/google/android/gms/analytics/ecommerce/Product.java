// Stand-in for Google Analytics' ecommerce product: its id, name, brand, category, variant, price
// and quantity. HitBuilders.ScreenViewBuilder.addProduct puts the fields set into the hit.
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

public class Product {
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    private Product set(String name, String value) {
        fields.put(name, value);
        return this;
    }

    public Product setId(String id) {
        return set("id", id);
    }

    public Product setName(String name) {
        return set("name", name);
    }

    public Product setBrand(String brand) {
        return set("brand", brand);
    }

    public Product setCategory(String category) {
        return set("category", category);
    }

    public Product setVariant(String variant) {
        return set("variant", variant);
    }

    public Product setPrice(double price) {
        return set("price", Double.toString(price));
    }

    public Product setQuantity(int quantity) {
        return set("quantity", Integer.toString(quantity));
    }

    // Puts the product's fields into a hit, each name after the given prefix.
    public void putInto(Map<String, String> hit, String prefix) {
        for (Map.Entry<String, String> field : fields.entrySet())
            hit.put(prefix + field.getKey(), field.getValue());
    }
}
