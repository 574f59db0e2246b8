package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Store's purchase screen, opened by the store's BUY_INTENT. It answers at
 * once: unpaid (response code 1, user canceled) unless a test has called
 * {@link BillingStoreService#setPaid} for the product; then with the purchase record.
 */
public final class BillingStoreActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String productId = request.getStringExtra("productId");
        Intent result = new Intent();
        if (BillingStoreService.takePaid(productId)) {
            try {
                JSONObject purchase = new JSONObject()
                        .put("orderId", "GPA." + UUID.randomUUID())
                        .put("packageName", request.getStringExtra("packageName"))
                        .put("productId", productId)
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 0)
                        .put("purchaseToken", UUID.randomUUID().toString())
                        .put("quantity", 1)
                        .put("acknowledged", false);
                result.putExtra("RESPONSE_CODE", 0);
                result.putExtra("INAPP_PURCHASE_DATA", purchase.toString());
                result.putExtra("INAPP_DATA_SIGNATURE", "");
                setResult(RESULT_OK, result);
            } catch (JSONException ex) {
                throw new IllegalStateException(ex);
            }
        } else {
            result.putExtra("RESPONSE_CODE", 1);
            result.putExtra("DEBUG_MESSAGE", "The purchase was not paid.");
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }
}
