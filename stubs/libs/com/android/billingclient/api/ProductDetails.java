/* Stand-in for Play Billing's ProductDetails (com.android.billingclient:billing), not the library: that
 * library is not served by Maven Central. See BillingClient: nothing is ever paid. */
package com.android.billingclient.api;

/** The details the stand-in lists for a product id that was asked for. */
public final class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
