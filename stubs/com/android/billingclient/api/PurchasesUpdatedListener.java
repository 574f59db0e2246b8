package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing library's purchases listener. */
public interface PurchasesUpdatedListener {
    /** {@code purchases} holds the purchase records (JSON objects), or is null when there are none. */
    void onPurchasesUpdated(BillingResult result, List purchases);
}
