/*
 * Stand-in for Google Play Billing Library 4 (com.android.billingclient:billing), which needs the
 * Play Store app to sell anything. Only the members the app calls. It answers unpaid: no products
 * unless a test adds them (addProduct), no purchases, and a purchase flow that ends cancelled.
 * Only a test's own call to BillingClient.addPurchase gives it a purchase.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient
{
    public interface SkuType
    {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    static final int OK = 0;
    static final int USER_CANCELED = 1;

    /** Purchases the store knows; empty unless a test adds one. */
    private static final List<Purchase> purchases = new ArrayList<>();

    /** Products the store sells; empty unless a test adds one. */
    private static final List<SkuDetails> products = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener)
    {
        this.listener = listener;
    }

    /** For tests only: the app never calls it, so a run stays unpaid. */
    public static synchronized void addPurchase(Purchase purchase)
    {
        purchases.add(purchase);
    }

    /** For tests only: the store then sells this product (a flow for it still ends cancelled). */
    public static synchronized void addProduct(SkuDetails product)
    {
        products.add(product);
    }

    /** For tests only: forgets the purchases and products a test added. */
    public static synchronized void clearPurchases()
    {
        purchases.clear();
        products.clear();
    }

    public static Builder newBuilder(Context context)
    {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener)
    {
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(OK, null)));
    }

    /** Answers the requested ids the store sells (none unless a test added products). */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener)
    {
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class)
        {
            for (SkuDetails product : products)
            {
                if (params.getSkusList() != null && params.getSkusList().contains(product.getSku()))
                {
                    found.add(product);
                }
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(OK, null), found));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType)
    {
        synchronized (BillingClient.class)
        {
            return new Purchase.PurchasesResult(new BillingResult(OK, null), new ArrayList<>(purchases));
        }
    }

    /** No payment can be made: the flow starts and ends cancelled, with no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params)
    {
        if (listener != null)
        {
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(USER_CANCELED, null),
                    Collections.emptyList()));
        }
        return new BillingResult(OK, null);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener responseListener)
    {
        synchronized (BillingClient.class)
        {
            for (Purchase purchase : purchases)
            {
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken()))
                {
                    purchase.acknowledged = true;
                }
            }
        }
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(OK, null)));
    }

    public static final class Builder
    {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases()
        {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener)
        {
            this.listener = listener;
            return this;
        }

        public BillingClient build()
        {
            return new BillingClient(listener);
        }
    }
}
