package com.android.billingclient.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.BillingHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Billing library's broadcast manager: receives the purchase updates that
 * ProxyBillingActivity broadcasts within this app and hands them to the purchases listener
 * {@link #listener}.
 */
public final class PurchaseUpdatesReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";
    /** The receiver of the newest client; an older client's hands on nothing, as if ended. */
    private static volatile PurchaseUpdatesReceiver current;
    public final PurchasesUpdatedListener listener;

    PurchaseUpdatesReceiver(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
        current = this;
        IntentFilter filter = new IntentFilter(ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    /** Reads the response code, debug message and purchase records (JSON) of the update. */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (current != this) {
            return;
        }
        Bundle extras = intent.getExtras();
        BillingResult result = BillingResults.of(BillingHelper.getDebugMessageFromBundle("BillingClient", extras),
                BillingHelper.getResponseCodeFromBundle("BillingClient", extras));
        List<JSONObject> purchases = new ArrayList<>();
        ArrayList<String> records = intent.getStringArrayListExtra("INAPP_PURCHASE_DATA_LIST");
        if (records == null && intent.getStringExtra("INAPP_PURCHASE_DATA") != null) {
            records = new ArrayList<>();
            records.add(intent.getStringExtra("INAPP_PURCHASE_DATA"));
        }
        if (records != null) {
            for (String record : records) {
                try {
                    purchases.add(new JSONObject(record));
                } catch (JSONException ex) {
                    result = BillingResults.INTERNAL_ERROR;
                }
            }
        }
        listener.onPurchasesUpdated(result, purchases.isEmpty() ? null : purchases);
    }
}
