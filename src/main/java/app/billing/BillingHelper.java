/*
 * Wraps the Play Billing client for one-time in-app products. Each entry point first goes through
 * withConnection, which builds the client once, connects when needed and then runs either a
 * success or a failure callback. A purchase queries the details of one SKU and launches the
 * billing flow with them. Its outcome arrives later through onPurchasesUpdated, which acknowledges
 * the purchases and hands the first one to the stored listener. Catalog loading queries details
 * for a list of SKUs and then reads owned purchases synchronously. Failures record the last
 * response code and debug message in fields that callers read afterwards to build an error text.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import app.di.AppContainer;
import app.dialog.DialogUtils;
import logging.AppLog;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.telrerix.R;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper implements PurchasesUpdatedListener
{
    /**
     * Last non-OK response code seen from a billing call. It stays 0 until a failure is recorded
     * and is not cleared by a later success.
     */
    private int responseCode;
    /**
     * Paired with responseCode. It is set to null where the failing call carries no message
     * (connection setup, purchase query), so a reader such as PurchaseManager.getErrorMessage
     * falls back to the code.
     */
    private String debugMessage;
    /**
     * Set only when setup reports OK and cleared by the disconnect callback. While it is true,
     * withConnection skips startConnection and runs the work at once.
     */
    private boolean connected;
    private Context context;
    private BillingClient billingClient;
    /**
     * Listener of the latest launchPurchase call. onPurchasesUpdated reports to this field, so a
     * newer launchPurchase replaces the listener of an older one.
     */
    private PurchaseListener purchaseListener;

    public BillingHelper(Context context)
    {
        this.context = context;
    }

    /**
     * Passes details on only when the query returned OK (code 0) and exactly one entry. An error,
     * a null list, an empty list or several entries all give the callback null.
     */
    private static void onSkuDetailsResult(SkuDetailsCallback callback,
                                           BillingResult billingResult,
                                           @Nullable List<SkuDetails> skuDetailsList)
    {
        if (billingResult.getResponseCode() == 0 && skuDetailsList != null
                && skuDetailsList.size() == 1)
        {
            callback.onSkuDetails(skuDetailsList.get(0));
        }
        else
        {
            callback.onSkuDetails(null);
        }
    }

    private static void onAcknowledged(BillingResult billingResult)
    {
    }

    /**
     * Failure path of loadSkuDetails: both lists are null, which the caller treats like a failed
     * details query.
     */
    private static void notifyEmptyDetails(SkuDetailsAndPurchasesCallback callback)
    {
        callback.onSkuDetailsAndPurchases(null, null);
    }

    /**
     * Runs when the connection cannot be set up during launchPurchase.
     */
    private static void showBillingUnavailable(Activity activity)
    {
        DialogUtils.showMessage(activity, R.string.in_app_purchasing_unavailable, R.string.sorry_in_app_purchasing_isnt_available);
    }

    private static void notifyNoPurchases(PurchasesCallback callback)
    {
        callback.onPurchases(null);
    }

    /**
     * Null details come from a failed or ambiguous lookup and end the purchase at once with a null
     * purchase. Otherwise the billing sheet is launched and the outcome comes later through
     * onPurchasesUpdated. A refused launch only records its code and message and logs them.
     */
    private void launchPurchaseFlow(Activity activity, PurchaseListener listener, SkuDetails sku)
    {
        if (sku != null)
        {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(sku).build();
            BillingResult result = billingClient.launchBillingFlow(activity, billingFlowParams);
            if (result.getResponseCode() != 0)
            {
                responseCode = result.getResponseCode();
                debugMessage = result.getDebugMessage();
                AppLog.debug("AppBillingClient", "startPurchaseFlow error code: " + responseCode + ", msg:" + debugMessage);
            }
        }
        else
        {
            listener.onPurchase(null);
        }
    }

    private void querySkuThenPurchase(String sku, Activity activity, PurchaseListener listener)
    {
        // Chains the asynchronous details lookup into the flow launch. Both steps use the client
        // that withConnection has just made ready.
        querySkuDetails(sku, skuDetails -> launchPurchaseFlow(activity, listener, skuDetails));
    }

    /**
     * Sends one asynchronous acknowledge request per purchase that is not yet acknowledged, with a
     * no-op result handler. Already acknowledged purchases are skipped, so repeated queries don't
     * resend. An exception, including the one thrown for a null list, is reported and stops the
     * loop for the remaining purchases.
     */
    private void acknowledgePurchases(List<Purchase> purchases)
    {
        try {
            for (Purchase purchase : purchases) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, BillingHelper::onAcknowledged);
                }
            }
        } catch (Exception e) {
            AppLog.reportException(e);
        }
    }

    private void notifyPurchase(Purchase purchase)
    {
        // Pending and other non-PURCHASED states are not passed on, so the listener hears nothing
        // for such an update.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchaseListener != null)
        {
            purchaseListener.onPurchase(purchase);
        }
    }

    /**
     * Queries INAPP details for all given SKUs. On success it also reads purchases inside the
     * callback, so both lists reach the caller together. A failed purchase read still delivers the
     * details, with null purchases. A failed details query records the code and delivers null for
     * both.
     */
    private void querySkuDetailsWithPurchases(List skus , SkuDetailsAndPurchasesCallback callback) {
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(skus)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skus)
            {
                if (responseCode.getResponseCode() == 0 && skus != null)
                {
                    // queryPurchases is the library's synchronous read of cached purchases, so it
                    // runs on the thread of this callback.
                    Purchase.PurchasesResult purchaseResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    List<Purchase> purchases;
                    if (purchaseResult.getResponseCode() == 0)
                    {
                        purchases = purchaseResult.getPurchasesList();
                    }
                    else
                    {
                        purchases = null;
                    }

                    callback.onSkuDetailsAndPurchases(skus, purchases);
                }
                else
                {
                    // The parameter named responseCode shadows the field, so the outer fields are
                    // reached through BillingHelper.this.
                    BillingHelper.this.responseCode = responseCode.getResponseCode();
                    BillingHelper.this.debugMessage = responseCode.getDebugMessage();
                    callback.onSkuDetailsAndPurchases(null, null);
                }
            }
        });
    }

    /**
     * When already connected, it runs onConnected at once. Otherwise it creates the client on
     * first use, with this object as its purchase listener and pending purchases enabled, and
     * starts a connection. Exactly one of the two runnables runs for each setup result.
     */
    private void withConnection(Runnable onConnected, Runnable onFailure)
    {
        if (connected)
        {
            onConnected.run();
            return;
        }

        if (billingClient == null)
        {
            billingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
        }

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    // The BillingClient is ready. You can query purchases here.
                    connected = true;
                    onConnected.run();
                } else {
                    responseCode = billingResult.getResponseCode();
                    // Clearing the message makes readers build their text from the code alone.
                    debugMessage = null;
                    onFailure.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
                // Try to restart the connection on the next request to
                // billing client reference, for example, calling startConnection()
            }
        });
    }

    /**
     * Wraps the single id in a one-element list. The reply is narrowed back to one SkuDetails or
     * null by onSkuDetailsResult.
     */
    private void querySkuDetails(String packageId, SkuDetailsCallback callback) {
        List<String> skuList = new ArrayList<>();
        skuList.add(packageId);
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(skuDetailsParams, (billingResult, skuDetailsList) ->
                onSkuDetailsResult(callback, billingResult, skuDetailsList));
    }

    /**
     * Runs synchronously on the calling thread, which is the setup callback's thread when a
     * connection was just made. On success it acknowledges the purchases and then re-derives
     * bundle entitlements through the app-wide PurchaseManager, both before reporting the list. On
     * failure it records the code, clears the message and reports null.
     */
    private void queryExistingPurchases(PurchasesCallback callback) {
        Purchase.PurchasesResult purchaseResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchaseResult.getResponseCode() == 0)
        {
            acknowledgePurchases(purchaseResult.getPurchasesList());
            AppContainer.getInstance().getPurchaseManager().refresh();
            callback.onPurchases(purchaseResult.getPurchasesList());
        }
        else
        {
            AppLog.debug("AppBillingClient", "getInAppPurchases(): " + purchaseResult.getResponseCode());
            responseCode = purchaseResult.getResponseCode();
            debugMessage = null;
            callback.onPurchases(null);
        }
    }

    /**
     * Stores the listener before connecting, so that onPurchasesUpdated can reach it.
     */
    void launchPurchase(Activity activity, String packageId, PurchaseListener listener)
    {
        purchaseListener = listener;
        withConnection(() -> querySkuThenPurchase(packageId, activity, listener),
                () -> showBillingUnavailable(activity));
    }

    /**
     * Called by the billing client for purchase updates. Only OK with a non-empty list counts:
     * every entry is acknowledged, but only the first is passed on. Code 1, any other failure
     * code, and OK with a null or empty list all end with a null purchase for the stored listener.
     */
    @Override
    public void onPurchasesUpdated(BillingResult responseCode, @Nullable List<Purchase> purchases) {
        if (responseCode.getResponseCode() == 0
                && purchases != null && purchases.size() > 0)
        {
            acknowledgePurchases(purchases);
            notifyPurchase(purchases.get(0));
        }
        else
        {
            if (responseCode.getResponseCode() == 1)
            {
                // Handle an error caused by a user cancelling the purchase flow.
                AppLog.debug("AppBillingClient", "Handle an error caused by a user cancelling the purchase flow");
            } else {
                AppLog.debug("AppBillingClient", "Purchase flow error: " + responseCode.getResponseCode());
            }
            if (purchaseListener != null) {
                purchaseListener.onPurchase(null);
            }
        }
    }

    /**
     * Raw list of SKU ids, handed on unchanged to the details query. A failure to connect yields
     * (null, null).
     */
    void loadSkuDetails(List skus , SkuDetailsAndPurchasesCallback callback)
    {
        withConnection(() -> querySkuDetailsWithPurchases(skus, callback),
                () -> notifyEmptyDetails(callback));
    }

    public void queryPurchases(PurchasesCallback callback)
    {
        withConnection(() -> queryExistingPurchases(callback),
                () -> notifyNoPurchases(callback));
    }

    /**
     * These getters return the state left by whichever call failed last, not necessarily by the
     * caller's own request.
     */
    public int getResponseCode()
    {
        return responseCode;
    }

    public String getDebugMessage()
    {
        return debugMessage;
    }

    interface PurchaseListener
    {
        void onPurchase(@Nullable Purchase purchase);
    }

    interface SkuDetailsCallback
    {
        void onSkuDetails(SkuDetails skuDetails);
    }

    interface SkuDetailsAndPurchasesCallback
    {
        void onSkuDetailsAndPurchases(List<SkuDetails> skuDetails,
                                      List<Purchase> purchases);
    }

    public interface PurchasesCallback
    {
        void onPurchases(@Nullable List<Purchase> purchases);
    }

}
