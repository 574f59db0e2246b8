package com.android.billingclient.api;

/** Stand-in for the Play Billing library's connection listener. */
public interface BillingClientStateListener {
    /** Called with the result of the connection setup. */
    void onBillingSetupFinished(BillingResult result);
}
