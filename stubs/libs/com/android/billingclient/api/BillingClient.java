/* Stand-in for Play Billing's BillingClient (com.android.billingclient:billing), not the library:
 * that library is not served by Maven Central. It connects, lists details for the product ids asked
 * for, and never reports a purchase: every billing flow ends as cancelled by the user. Only a
 * test's own call to deliverPurchaseForTest hands a purchase to the app's listener. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** The client that connected last and has not ended: the one a test's purchase goes to. */
    private static BillingClient connected;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private final Set<String> deliveredTokens = new HashSet<>();
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        connected = this;
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
        if (connected == this) connected = null;
    }

    /** Lists one ProductDetails for each product asked for. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                details.add(new ProductDetails(product.productId));
            }
        }
        BillingResult billingResult = result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        mainHandler.post(() -> listener.onProductDetailsResponse(billingResult, details));
    }

    /** The flow "opens" and the user cancels it: the listener gets USER_CANCELED and no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED);
        if (purchasesListener != null) {
            mainHandler.post(() -> purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        }
        return result(BillingResponseCode.OK);
    }

    /** OK only for a purchase a test delivered; any other token is not owned. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        boolean owned = deliveredTokens.contains(params.getPurchaseToken());
        BillingResult billingResult = result(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(billingResult));
    }

    /**
     * For tests only (the app never calls it): hands purchase to the listener of the connected
     * client with OK, on the main looper. Returns false when no client is connected.
     */
    public static boolean deliverPurchaseForTest(Purchase purchase) {
        BillingClient client = connected;
        if (client == null || client.purchasesListener == null) return false;
        client.deliveredTokens.add(purchase.getPurchaseToken());
        client.mainHandler.post(() -> client.purchasesListener.onPurchasesUpdated(
                result(BillingResponseCode.OK), Collections.singletonList(purchase)));
        return true;
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode);
    }
}
