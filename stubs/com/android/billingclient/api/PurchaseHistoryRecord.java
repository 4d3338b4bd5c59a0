// Stand-in for Play Billing's PurchaseHistoryRecord: a record the app only counts.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
}
