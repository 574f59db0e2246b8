package J0;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.billing.BillingBridge;
import kotlin.jvm.functions.Function2;
import net.brimelin.samenchristen.R;

/**
 * Two small objects under one name; {@link #kind} picks which: 8 builds billing's product
 * parameters of a purchase ({@link #k} product details, {@link #l} offer token), 12 listens to
 * the billing connection: once connected it queries the products of the product_ids setting and
 * hands their JSON (details by product id) and details to {@link #onConnected}. A failure reaches
 * the page through the bridge's purchase listener.
 */
public final class c_2 implements O0.BillingClientStateListener, O0.ProductDetailsResponseListener {
    public final int kind;
    public Object k;
    public Object l;
    public final BillingBridge bridge;
    public final Function2 onConnected;

    public c_2(int kind) {
        this(null, kind, null);
    }

    public c_2(Object bridge, int kind, Object onConnected) {
        this.kind = kind;
        this.bridge = (BillingBridge) bridge;
        this.onConnected = (Function2) onConnected;
    }

    @Override
    public void D(O0.d_2 result) {
        switch (kind) {
            case 12:
            default:
                if (result.a != 0) {
                    bridge.purchaseListener.onPurchasesUpdated(result, null);
                    return;
                }
                List<O0.h_2> products = new ArrayList<>();
                for (String productId : bridge.activity.getResources().getStringArray(R.array.product_ids)) {
                    products.add(BillingBridge.buildInAppParams(productId));
                }
                bridge.billingClient.queryProductDetails(products, this);
                break;
        }
    }

    @Override
    public void onProductDetailsResponse(O0.d_2 result, List<O0.g> productDetails) {
        if (result.a != 0) {
            bridge.purchaseListener.onPurchasesUpdated(result, null);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            for (O0.g details : productDetails) {
                json.put(details.c, details.b);
            }
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
        onConnected.invoke(json, productDetails);
    }
}
