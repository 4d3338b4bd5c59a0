// Stand-in for Play Billing's BillingClient; no store is reached. It connects OK, returns product details for the
// ids asked for, an empty purchase history and consumes what it is given. A purchase flow answers unpaid (user
// cancelled): only a test's own call to succeedNextPurchase or setPurchaseHistory changes that.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private static boolean nextPurchaseSucceeds;
    private static List<PurchaseHistoryRecord> purchaseHistory = Collections.emptyList();
    private PurchasesUpdatedListener listener;

    /** For tests only: the next purchase flow pays. */
    public static void succeedNextPurchase() {
        nextPurchaseSucceeds = true;
    }

    /** For tests only: what the purchase history holds from now on. */
    public static void setPurchaseHistory(PurchaseHistoryRecord... records) {
        purchaseHistory = Arrays.asList(records);
    }

    public static BillingClient newBuilder(Context context) {
        return new BillingClient();
    }

    public BillingClient setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return this;
    }

    public BillingClient enablePendingPurchases() {
        return this;
    }

    public BillingClient build() {
        return this;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Answers at once, inside this call; Play Billing reports setup later.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void endConnection() {
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId));
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener responseListener) {
        responseListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(purchaseHistory));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (nextPurchaseSucceeds) {
            nextPurchaseSucceeds = false;
            // Runs the listener before returning; Play Billing calls it after the purchase screen
            // closes.
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                    Collections.singletonList(new Purchase(UUID.randomUUID().toString())));
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken);
    }
}
