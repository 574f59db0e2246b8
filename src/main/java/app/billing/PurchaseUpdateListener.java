package app.billing;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * Purchase listener of the JavaScript bridge ({@link #kind} 13): hands each billing result with
 * its purchase records to the page, as {responseCode, debugMessage, purchases}.
 */
public final class PurchaseUpdateListener implements PurchasesUpdatedListener {
    public final int kind;
    public final BillingBridge bridge;

    public PurchaseUpdateListener(int kind, Object bridge) {
        this.kind = kind;
        this.bridge = (BillingBridge) bridge;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List purchases) {
        JSONObject update = new JSONObject();
        try {
            update.put("responseCode", result.responseCode);
            update.put("debugMessage", result.debugMessage);
            update.put("purchases", purchases == null ? new JSONArray() : new JSONArray(purchases));
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
        // onGiapPurchase is the page's hook for purchase updates and billing failures.
        String script = "window.onGiapPurchase && window.onGiapPurchase(" + update + ");";
        bridge.webView.post(() -> bridge.webView.evaluateJavascript(script, new StringCallback(0)));
    }
}
