package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Billing library's product details, read from the store's product JSON
 * {@link #json}.
 */
public final class ProductDetails {
    public final JSONObject json;
    public final String productId;
    /** "inapp" or "subs". */
    public final String productType;
    /** Empty if none. */
    public final String skuDetailsToken;
    /** Empty if none. */
    public final String serializedDocid;
    /** Offer tokens of a subscription; null for other products. */
    public final List<String> subscriptionOfferTokens;
    private final OneTimePurchaseOfferDetails oneTimeOffer;

    public ProductDetails(String json) throws JSONException {
        this.json = new JSONObject(json);
        this.productId = this.json.optString("productId");
        this.productType = this.json.optString("type");
        this.skuDetailsToken = this.json.optString("skuDetailsToken");
        this.serializedDocid = this.json.optString("serializedDocid");
        JSONArray offers = this.json.optJSONArray("subscriptionOfferDetails");
        if (offers != null) {
            subscriptionOfferTokens = new ArrayList<>();
            for (int index = 0; index < offers.length(); index++) {
                subscriptionOfferTokens.add(offers.getJSONObject(index).getString("offerIdToken"));
            }
        } else {
            subscriptionOfferTokens = null;
        }
        JSONObject offer = this.json.optJSONObject("oneTimePurchaseOfferDetails");
        this.oneTimeOffer = offer == null ? null : new OneTimePurchaseOfferDetails(offer);
    }

    /** The one-time purchase offer, or null. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimeOffer;
    }

    /** A one-time purchase offer and its offer token. */
    public static final class OneTimePurchaseOfferDetails {
        public final String offerIdToken;

        OneTimePurchaseOfferDetails(JSONObject offer) {
            this.offerIdToken = offer.optString("offerIdToken", null);
        }
    }
}
