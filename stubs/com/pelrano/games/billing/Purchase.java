// Stand-in for the in-app billing helper's Purchase: one owned product. The billing stand-in
// holds none unless a test adds one (BillingClient.addOwnedPurchaseForTest).
package com.pelrano.games.billing;

public class Purchase {
    private final String sku;
    private final String orderId;
    private final String productName;

    public Purchase(String sku, String orderId, String productName) {
        this.sku = sku;
        this.orderId = orderId;
        this.productName = productName;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }
}
