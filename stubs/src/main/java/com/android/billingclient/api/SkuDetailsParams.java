/*
 * Stand-in for Google Play Billing Library 4 (com.android.billingclient:billing), which needs the
 * Play Store app to sell anything. Only the members the app calls. It answers unpaid: no products,
 * no purchases, and a purchase flow that ends cancelled. Only a test's own call to
 * BillingClient.addPurchase gives it a purchase.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsParams
{
    private List<String> skus;
    private String type;

    public List<String> getSkusList()
    {
        return skus;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static final class Builder
    {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus)
        {
            params.skus = new ArrayList<>(skus);
            return this;
        }

        public Builder setType(String type)
        {
            params.type = type;
            return this;
        }

        public SkuDetailsParams build()
        {
            return params;
        }
    }
}
