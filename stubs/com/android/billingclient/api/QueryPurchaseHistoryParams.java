// Stand-in for Play Billing's QueryPurchaseHistoryParams; the builder is the object it builds.
package com.android.billingclient.api;

public class QueryPurchaseHistoryParams {
    public static QueryPurchaseHistoryParams newBuilder() {
        return new QueryPurchaseHistoryParams();
    }

    /**
     * Type ignored; Play Billing keeps it.
     */
    public QueryPurchaseHistoryParams setProductType(String productType) {
        return this;
    }

    public QueryPurchaseHistoryParams build() {
        return this;
    }
}
