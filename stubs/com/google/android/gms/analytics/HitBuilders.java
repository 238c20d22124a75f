// Stand-in for Google Analytics' HitBuilders: EventBuilder puts an event's fields into the map
// that Tracker.send takes. ScreenViewBuilder does so for a screen view: setCustomDimension sets a
// custom dimension, addProduct adds a product and setProductAction sets the product action.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {
        private final Map<String, String> fields = new LinkedHashMap<String, String>();

        public EventBuilder() {
            // Keys here are plain words such as hitType and category, unlike Google Analytics,
            // whose builders use measurement protocol parameters such as &t and &ec.
            fields.put("hitType", "event");
        }

        public EventBuilder setCategory(String category) {
            fields.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            fields.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            fields.put("label", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            fields.put("value", Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<String, String>(fields);
        }
    }

    public static class ScreenViewBuilder {
        private final Map<String, String> fields = new LinkedHashMap<String, String>();
        private int productCount;

        public ScreenViewBuilder() {
            fields.put("hitType", "screenview");
        }

        // Sets custom dimension number index; a null value sets nothing.
        public ScreenViewBuilder setCustomDimension(int index, String value) {
            if (value != null)
                fields.put("dimension" + index, value);
            return this;
        }

        public ScreenViewBuilder addProduct(Product product) {
            productCount++;
            // Fields go into the hit at once, under product1., product2. and so on; Google
            // Analytics keeps the products and writes them as &pr1, &pr2 only in build.
            product.putInto(fields, "product" + productCount + ".");
            return this;
        }

        public ScreenViewBuilder setProductAction(ProductAction productAction) {
            productAction.putInto(fields);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<String, String>(fields);
        }
    }
}
