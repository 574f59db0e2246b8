package com.android.billingclient.api;

/** Stand-in for the Play Billing library's pending-purchases parameters; the app uses the defaults. */
public final class PendingPurchasesParams {
}
