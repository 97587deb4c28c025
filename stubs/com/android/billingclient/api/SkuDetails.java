/*
 * Stand-in for Play Billing's SkuDetails (a host service that cannot run here): a product's
 * details read from the store's JSON, under the public getters and the internal names
 * (a/b fields and methods, c()) MakePurchaseCoroutine's inlined billing code uses.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    /** The original JSON. */
    public final String a;
    /** The parsed JSON. */
    public final JSONObject b;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        a = jsonSkuDetails;
        b = new JSONObject(jsonSkuDetails);
    }

    public String a() {
        return getSku();
    }

    public String b() {
        return getType();
    }

    /** The package name the product belongs to, empty when the JSON has none. */
    public String c() {
        return b.optString("packageName");
    }

    public String getSku() {
        return b.optString("productId");
    }

    public String getType() {
        return b.optString("type");
    }

    public String getPrice() {
        return b.optString("price");
    }

    public long getPriceAmountMicros() {
        return b.optLong("price_amount_micros");
    }

    public String getTitle() {
        return b.optString("title");
    }

    public String getDescription() {
        return b.optString("description");
    }

    public String getOriginalJson() {
        return a;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + a;
    }
}
