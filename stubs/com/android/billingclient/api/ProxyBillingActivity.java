package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Play Billing library's proxy activity: starts the store's BUY_INTENT for a
 * result and broadcasts the outcome within this app, where the billing clients' receivers hand
 * it to their purchases listeners.
 */
public final class ProxyBillingActivity extends Activity {
    static final int REQUEST_CODE_LAUNCH_ACTIVITY = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE_LAUNCH_ACTIVITY, new Intent(), 0, 0, 0);
        } catch (Exception ex) {
            Intent update = purchasesUpdated();
            update.putExtra("RESPONSE_CODE", 6);
            update.putExtra("DEBUG_MESSAGE", "An internal error occurred.");
            sendBroadcast(update);
            finish();
        }
    }

    /**
     * Broadcasts the store's answer; without a response code a canceled result is 1 (user
     * canceled) and any other 6 (error).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LAUNCH_ACTIVITY) {
            Intent update = purchasesUpdated();
            if (data != null && data.getExtras() != null) {
                update.putExtras(data.getExtras());
            }
            if (!update.hasExtra("RESPONSE_CODE")) {
                update.putExtra("RESPONSE_CODE", resultCode == RESULT_CANCELED ? 1 : 6);
            }
            sendBroadcast(update);
        }
        finish();
    }

    private Intent purchasesUpdated() {
        return new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(getPackageName());
    }
}
