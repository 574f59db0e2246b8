/*
 * Fixed results that each pair a response code with a debug message; of() takes its arguments in
 * the reverse order of the constructor.
 */
package com.android.billingclient.api;

/** Stand-in for the Play Billing library's fixed results. */
public final class BillingResults {
    public static final BillingResult OK = new BillingResult(0, "");
    public static final BillingResult BILLING_UNAVAILABLE = new BillingResult(3, "Billing service unavailable on device.");
    public static final BillingResult CLIENT_CONNECTING = new BillingResult(5, "Client is already in the process of connecting to billing service.");
    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED = new BillingResult(-2, "Current client doesn't support extra params for buy intent.");
    public static final BillingResult INTERNAL_ERROR = new BillingResult(6, "An internal error occurred.");
    public static final BillingResult ALREADY_CONNECTED = new BillingResult(0, "");
    public static final BillingResult SERVICE_DISCONNECTED = new BillingResult(-1, "Service connection is disconnected.");
    public static final BillingResult SERVICE_TIMEOUT = new BillingResult(-3, "Timeout communicating with service.");
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED = new BillingResult(-2, "Current client doesn't support subscriptions.");
    public static final BillingResult MULTI_ITEM_NOT_SUPPORTED = new BillingResult(-2, "Current client doesn't support multi-item purchases.");
    public static final BillingResult OFFER_TOKEN_NOT_SUPPORTED = new BillingResult(-2, "Current client doesn't support offer id token.");
    public static final BillingResult PRODUCT_DETAILS_NOT_SUPPORTED = new BillingResult(-2, "Current client doesn't support product details.");
    public static final BillingResult MISSING_PURCHASES_LISTENER = new BillingResult(5, "Please provide a valid listener for purchases updates.");

    public static BillingResult of(String debugMessage, int responseCode) {
        return new BillingResult(responseCode, debugMessage);
    }
}
