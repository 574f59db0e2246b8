package com.android.vending.billing;

import android.os.Bundle;
import android.os.IInterface;

/** Stand-in for the Play Store's in-app billing interface: the calls the billing client makes on the bound service. */
public interface IInAppBillingService extends IInterface {
    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    /** 0 if the store supports {@code apiVersion} for products of {@code type}, else 3 (billing unavailable). */
    int isBillingSupported(int apiVersion, String packageName, String type);

    /** The details (JSON, in "DETAILS_LIST") of the products of {@code type} named in "ITEM_ID_LIST". */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle, Bundle extraParams);

    /** A "BUY_INTENT" for the product {@code sku}, or response code 4 if the store does not sell it. */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

    Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload,
            Bundle extraParams);
}
