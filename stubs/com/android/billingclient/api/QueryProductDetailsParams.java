package com.android.billingclient.api;

/** Stand-in for the Play Billing library's product-details query parameters. */
public final class QueryProductDetailsParams {
    /** A product to query: its id and type. */
    public static final class Product {
        public final String productId;
        public final String productType;

        public Product(app.startup.ProductQueryOrReferrerListener params) {
            this.productId = params.productId;
            this.productType = params.productType;
        }
    }
}
