/*
 * Asks the bound store for a buy intent at API version 3, whatever the kind.
 */
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

/** Stand-in for the Play Billing library's store request; kind 2 asks for a plain buy intent. */
public final class BuyIntentRequest implements Callable<Bundle> {
    public final BillingClientImpl client;
    public final String productId;
    public final String productType;
    public final int kind;

    public BuyIntentRequest(BillingClientImpl client, String productId, String productType, int kind) {
        this.client = client;
        this.productId = productId;
        this.productType = productType;
        this.kind = kind;
    }

    @Override
    public Bundle call() {
        switch (kind) {
            case 2:
            default:
                return client.service.getBuyIntent(3, client.applicationContext.getPackageName(), productId, productType, null);
        }
    }
}
