/*
 * Asks the client's bound store for a buy intent with extra params, using values given at
 * construction.
 */
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

/** Stand-in for the Play Billing library's store request for a buy intent with extra params. */
public final class BuyIntentExtraParamsRequest implements Callable<Bundle> {
    public final BillingClientImpl client;
    public final int apiVersion;
    public final String productId;
    public final String productType;
    public final BillingFlowParams flowParams;
    public final Bundle extraParams;

    public BuyIntentExtraParamsRequest(BillingClientImpl client, int apiVersion, String productId, String productType, BillingFlowParams flowParams, Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.productId = productId;
        this.productType = productType;
        this.flowParams = flowParams;
        this.extraParams = extraParams;
    }

    @Override
    public Bundle call() {
        return client.service.getBuyIntentExtraParams(apiVersion, client.applicationContext.getPackageName(), productId, productType,
                null, extraParams);
    }
}
