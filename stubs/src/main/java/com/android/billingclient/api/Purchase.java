/*
 * Stand-in for Google Play Billing Library 4 (com.android.billingclient:billing), which needs the
 * Play Store app to sell anything. Only the members the app calls. It answers unpaid: no products
 * unless a test adds them (addProduct), no purchases, and a purchase flow that ends cancelled.
 * Only a test's own call to BillingClient.addPurchase gives it a purchase.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A purchase as the store describes it: its JSON purchase data ("orderId", "productId",
 * "purchaseToken", "purchaseTime", "purchaseState" 0 purchased / 4 pending, "acknowledged") and
 * the store's signature of that data.
 */
public class Purchase
{
    public interface PurchaseState
    {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject json;
    boolean acknowledged;

    public Purchase(String originalJson, String signature) throws JSONException
    {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
        this.acknowledged = json.optBoolean("acknowledged", false);
    }

    public String getOrderId()
    {
        return json.optString("orderId", null);
    }

    public String getOriginalJson()
    {
        return originalJson;
    }

    public String getSignature()
    {
        return signature;
    }

    public String getPurchaseToken()
    {
        return json.optString("purchaseToken", null);
    }

    public long getPurchaseTime()
    {
        return json.optLong("purchaseTime");
    }

    public int getPurchaseState()
    {
        return json.optInt("purchaseState", 0) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged()
    {
        return acknowledged;
    }

    public ArrayList<String> getSkus()
    {
        ArrayList<String> skus = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null)
        {
            for (int i = 0; i < ids.length(); i++)
            {
                skus.add(ids.optString(i));
            }
        }
        else if (json.has("productId"))
        {
            skus.add(json.optString("productId"));
        }
        return skus;
    }

    public static class PurchasesResult
    {
        private final BillingResult billingResult;
        private final List<Purchase> purchases;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchases)
        {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        public int getResponseCode()
        {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList()
        {
            return purchases;
        }
    }
}
