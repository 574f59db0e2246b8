package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.ImmutableList;

import java.util.ArrayList;

/** Stand-in for the Play Billing library's purchase-flow parameters. */
public final class BillingFlowParams {
    /** Whether the products name a package, which needs extra buy params. */
    public boolean hasPackageName;
    public String obfuscatedAccountId;
    public String obfuscatedProfileId;
    public SubscriptionUpdateParams subscriptionUpdateParams;
    /** The products to buy. */
    public ImmutableList productDetailsParamsList;
    /** Legacy SKU details; the app adds none. */
    public ArrayList skuDetailsList;
    public boolean offerPersonalized;

    /** A product of a purchase: its details and the offer token. */
    public static final class ProductDetailsParams {
        public final ProductDetails productDetails;
        public final String offerToken;

        public ProductDetailsParams(app.billing.ProductParamsOrConnectionListener builder) {
            this.productDetails = (ProductDetails) builder.productDetails;
            this.offerToken = (String) builder.offerToken;
        }
    }

    /** What a subscription update replaces: the replacement mode and the old purchase or transaction. */
    public static final class SubscriptionUpdateParams {
        public int replacementMode;
        public Object oldPurchaseToken;
        public Object originalExternalTransactionId;
    }
}
