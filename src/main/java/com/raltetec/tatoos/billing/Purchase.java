/*
 * Parses the purchase JSON once in the constructor, keeps the raw text for toString, and exposes
 * the sku, token and payload fields.
 */
package com.raltetec.tatoos.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, read from the purchase JSON of the billing service.
 */
public class Purchase {
    private final String json;
    private final String sku;
    private final String token;
    private final String developerPayload;

    public Purchase(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        this.json = json;
        // optString gives an empty string for a missing key, so only malformed JSON makes the
        // constructor throw.
        sku = o.optString("productId");
        token = o.optString("purchaseToken");
        developerPayload = o.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + json;
    }
}
