/* Stand-in for Play Billing's AcknowledgePurchaseResponseListener (com.android.billingclient:billing), not the library: that
 * library is not served by Maven Central. See BillingClient: nothing is ever paid. */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
