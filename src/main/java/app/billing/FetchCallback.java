/*
 * Function2 that drops the product details list and posts a BridgeTask carrying the product JSON
 * to the bridge's WebView.
 */
package app.billing;

import java.util.List;

import org.json.JSONObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/** Hands the fetched product JSON to a task posted on {@link #bridge}'s WebView. */
public final class FetchCallback implements Function2 {
	public final BillingBridge bridge;

	public FetchCallback(BillingBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public final Object invoke(Object json, Object productDetails) {
		JSONObject jsonObject = (JSONObject) json;
		Intrinsics.checkNotNullParameter(bridge, "this$0");
		Intrinsics.checkNotNullParameter(jsonObject, "jobj");
		Intrinsics.checkNotNullParameter((List) productDetails, "<unused var>");
		BridgeTask task = new BridgeTask(bridge, 13, jsonObject);
		// WebView.post runs the task on the UI thread, whichever thread invoked this callback.
		bridge.webView.post(task);
		return Unit.INSTANCE;
	}
}
