/*
 * Stand-in for Google Play Billing Library 4 (com.android.billingclient:billing), which needs the
 * Play Store app to sell anything. Only the members the app calls. It answers unpaid: no products
 * unless a test adds them (addProduct), no purchases, and a purchase flow that ends cancelled.
 * Only a test's own call to BillingClient.addPurchase gives it a purchase.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A product as the store describes it in JSON ("productId", "type", "price", ...). */
public class SkuDetails
{
    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException
    {
        this.json = new JSONObject(originalJson);
    }

    public String getSku()
    {
        return json.optString("productId");
    }

    public String getType()
    {
        return json.optString("type");
    }

    public String getPrice()
    {
        return json.optString("price");
    }

    public long getPriceAmountMicros()
    {
        return json.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode()
    {
        return json.optString("price_currency_code");
    }
}
