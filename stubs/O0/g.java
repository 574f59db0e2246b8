package O0;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Billing library's product details, read from the store's product JSON
 * {@link #b}.
 */
public final class g {
    public final JSONObject b;
    /** Product id. */
    public final String c;
    /** Product type: "inapp" or "subs". */
    public final String d;
    /** Details token, empty if none. */
    public final String f;
    /** Serialized doc id, empty if none. */
    public final String g;
    /** Offer tokens of a subscription; null for other products. */
    public final List<String> h;
    private final OneTimeOffer oneTimeOffer;

    public g(String json) throws JSONException {
        this.b = new JSONObject(json);
        this.c = b.optString("productId");
        this.d = b.optString("type");
        this.f = b.optString("skuDetailsToken");
        this.g = b.optString("serializedDocid");
        JSONArray offers = b.optJSONArray("subscriptionOfferDetails");
        if (offers != null) {
            h = new ArrayList<>();
            for (int index = 0; index < offers.length(); index++) {
                h.add(offers.getJSONObject(index).getString("offerIdToken"));
            }
        } else {
            h = null;
        }
        JSONObject offer = b.optJSONObject("oneTimePurchaseOfferDetails");
        this.oneTimeOffer = offer == null ? null : new OneTimeOffer(offer);
    }

    /** The one-time purchase offer, or null. */
    public OneTimeOffer a() {
        return oneTimeOffer;
    }

    /** A one-time purchase offer: {@link #b} is its offer token. */
    public static final class OneTimeOffer {
        public final String b;

        OneTimeOffer(JSONObject offer) {
            this.b = offer.optString("offerIdToken", null);
        }
    }
}
