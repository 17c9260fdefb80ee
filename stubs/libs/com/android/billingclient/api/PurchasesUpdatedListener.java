/* Stand-in for Play Billing's PurchasesUpdatedListener (com.android.billingclient:billing), not the library: that
 * library is not served by Maven Central. See BillingClient: nothing is ever paid. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** purchases is null when nothing was bought. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
