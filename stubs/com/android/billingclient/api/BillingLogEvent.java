package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing library's log event: a failure carries its reason code and
 * result, a success only its operation (2 purchase flow, 6 connection, 7 product query).
 */
public final class BillingLogEvent {
    public final int reason;
    public final int operation;
    public final BillingResult result;

    private BillingLogEvent(int reason, int operation, BillingResult result) {
        this.reason = reason;
        this.operation = operation;
        this.result = result;
    }

    public static BillingLogEvent failure(int reason, int operation, BillingResult result) {
        return new BillingLogEvent(reason, operation, result);
    }

    public static BillingLogEvent success(int operation) {
        return new BillingLogEvent(0, operation, BillingResults.OK);
    }
}
