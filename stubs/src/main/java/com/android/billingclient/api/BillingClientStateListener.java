/*
 * Stand-in for Google Play Billing Library 4 (com.android.billingclient:billing), which needs the
 * Play Store app to sell anything. Only the members the app calls. It answers unpaid: no products,
 * no purchases, and a purchase flow that ends cancelled. Only a test's own call to
 * BillingClient.addPurchase gives it a purchase.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener
{
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
