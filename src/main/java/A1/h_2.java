package A1;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.billing.BillingBridge;
import app.billing.StringCallback;

/**
 * Purchase listener of the JavaScript bridge ({@link #kind} 13): hands each billing result with
 * its purchase records to the page, as {responseCode, debugMessage, purchases}.
 */
public final class h_2 implements O0.PurchasesUpdatedListener {
    public final int kind;
    public final BillingBridge bridge;

    public h_2(int kind, Object bridge) {
        this.kind = kind;
        this.bridge = (BillingBridge) bridge;
    }

    @Override
    public void onPurchasesUpdated(O0.d_2 result, List purchases) {
        JSONObject update = new JSONObject();
        try {
            update.put("responseCode", result.a);
            update.put("debugMessage", result.b);
            update.put("purchases", purchases == null ? new JSONArray() : new JSONArray(purchases));
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
        // onGiapPurchase is the page's hook for purchase updates and billing failures.
        String script = "window.onGiapPurchase && window.onGiapPurchase(" + update + ");";
        bridge.webView.post(() -> bridge.webView.evaluateJavascript(script, new StringCallback(0)));
    }
}
