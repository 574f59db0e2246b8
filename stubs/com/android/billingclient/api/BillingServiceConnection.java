/*
 * On connect, probes the store for the highest in-app API version from 17 down to 3, sets the
 * client's feature flags and service from that version, and reports OK or billing unavailable;
 * disconnect clears the service.
 */
package com.android.billingclient.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.android.vending.billing.IInAppBillingService;

/**
 * Stand-in for the Play Billing library's connection to the store: on connect it reads the
 * highest API version the store supports, sets the client's feature flags and reports the setup
 * result to {@link #listener}.
 */
public final class BillingServiceConnection implements ServiceConnection {
    public final BillingClientImpl client;
    public final BillingClientStateListener listener;

    public BillingServiceConnection(BillingClientImpl client, BillingClientStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        IInterface local = binder == null ? null : binder.queryLocalInterface(IInAppBillingService.DESCRIPTOR);
        int version = 0;
        if (local instanceof IInAppBillingService) {
            IInAppBillingService store = (IInAppBillingService) local;
            String packageName = client.applicationContext.getPackageName();
            for (int candidate = 17; candidate >= 3 && version == 0; candidate--) {
                if (store.isBillingSupported(candidate, packageName, "inapp") == 0) {
                    version = candidate;
                }
            }
            if (version > 0) {
                client.subscriptionsSupported = store.isBillingSupported(version, packageName, "subs") == 0;
                client.extraParamsSupported = version >= 6;
                client.pendingPurchasesSupported = version >= 9;
                client.offerTokenSupported = version >= 9;
                client.multiItemPurchasesSupported = version >= 12;
                client.skuPackageNameSupported = version >= 15;
                client.productDetailsSupported = version >= 17;
                client.service = store;
            }
        }
        if (version == 0) {
            client.connectionState = 0;
            listener.onBillingSetupFinished(BillingResults.BILLING_UNAVAILABLE);
            return;
        }
        client.connectionState = 2;
        client.logSuccess(BillingLogEvent.success(6));
        listener.onBillingSetupFinished(BillingResults.OK);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.service = null;
        client.connectionState = 0;
    }
}
