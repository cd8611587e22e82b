/*
 * Stand-in for Google Play Billing Library 4 (com.android.billingclient:billing), which needs the
 * Play Store app to sell anything. Only the members the app calls. It answers unpaid: no products,
 * no purchases, and a purchase flow that ends cancelled. Only a test's own call to
 * BillingClient.addPurchase gives it a purchase.
 */
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams
{
    private String purchaseToken;

    public String getPurchaseToken()
    {
        return purchaseToken;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static final class Builder
    {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken)
        {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build()
        {
            return params;
        }
    }
}
