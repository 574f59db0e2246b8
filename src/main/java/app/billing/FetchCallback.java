package app.billing;

import java.util.List;

import org.json.JSONObject;

/** Hands the fetched product JSON to a task posted on {@link #bridge}'s WebView. */
public final class FetchCallback implements H3.p_2 {
	public final BillingBridge bridge;

	public FetchCallback(BillingBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public final Object i(Object o, Object o2) {
		JSONObject jsonObject = (JSONObject) o;
		BillingBridge bridge = this.bridge;
		I3.h_2.e(bridge, "this$0");
		I3.h_2.e(jsonObject, "jobj");
		I3.h_2.e((List) o2, "<unused var>");
		A1.e_2 task = new A1.e_2(bridge, 13, jsonObject);
		bridge.webView.post(task);
		return w3.h_2.a;
	}
}
