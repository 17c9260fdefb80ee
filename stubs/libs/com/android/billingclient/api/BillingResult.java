/* Stand-in for Play Billing's BillingResult (com.android.billingclient:billing), not the library: that
 * library is not served by Maven Central. See BillingClient: nothing is ever paid. */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** One of BillingClient.BillingResponseCode. */
    public int getResponseCode() {
        return responseCode;
    }
}
