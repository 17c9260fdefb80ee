/* Stand-in for Play Billing's ProductDetailsResponseListener (com.android.billingclient:billing), not the library: that
 * library is not served by Maven Central. See BillingClient: nothing is ever paid. */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
