/*
 * Stores each billing purchase as a local record once, then submits all unsent records to the
 * backend. The records are marked sent only when the submission succeeds. The work runs on the
 * network executor.
 */
package app.billing;

import androidx.annotation.WorkerThread;

import logging.AppLog;

import com.android.billingclient.api.Purchase;
import com.telrerix.internals.backend.GuideBackendRoutes;
import com.telrerix.internals.model.PurchaseRecord;

import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.dao.PurchaseDao;

import java.util.List;

class PurchaseRecorder
{
    private AppDatabaseManager store;
    private AppExecutors executors;

    PurchaseRecorder(AppDatabaseManager store, AppExecutors executors)
    {
        this.store = store;
        this.executors = executors;
    }

    /**
     * A match needs the same product id and equal order id and token, where two nulls count as
     * equal. For example, a record ("x", null, "t") matches a purchase ("x", null, "t") but not
     * ("x", "o1", "t").
     */
    private PurchaseRecord findMatchingPurchase(String androidGuideId,
                                                String orderId,
                                                String purchaseToken,
                                                List<PurchaseRecord> purchases)
    {
        for (PurchaseRecord purchase : purchases)
        {
            if (purchase.getProductId().equals(androidGuideId))
            {
                if ((purchase.getOrderId() == null && orderId == null)
                    || (purchase.getOrderId() != null && purchase.getOrderId().equals(orderId)))
                {
                    if ((purchase.getPurchaseToken() == null && purchaseToken == null)
                            || (purchase.getPurchaseToken() != null && purchase.getPurchaseToken().equals(purchaseToken)))
                    {
                        return purchase;
                    }
                }
            }
        }
        return null;
    }

    private void processPurchases(List purchases)
    {
        savePurchases(purchases);
    }

    /**
     * Synchronized, so overlapping batches don't both insert the same purchase. Only the first SKU
     * of each purchase is recorded, taken as is without stripping the package prefix. Purchases
     * with no SKU are skipped.
     */
    @WorkerThread
    private synchronized void savePurchases(List<Purchase> purchases)
    {
        PurchaseDao purchaseDao = store.getLayerDao();
        List<PurchaseRecord> existingPurchases = purchaseDao.getAll();
        PurchaseRecord existingPurchase;
        for (Purchase purchase : purchases)
        {
            if (purchase.getSkus().size() != 0)
            {
                String androidGuideId = purchase.getSkus().get(0);
                existingPurchase = findMatchingPurchase(androidGuideId,
                        purchase.getOrderId(), purchase.getPurchaseToken(), existingPurchases);
                if (existingPurchase != null)
                {
                    continue; // Purchase exists
                }

                PurchaseRecord newPurchase = new PurchaseRecord(purchase);
                newPurchase.setId(purchaseDao.insert(newPurchase));
                // Adding the new record lets a repeat of the same purchase later in this batch
                // match it.
                existingPurchases.add(newPurchase);
            }
        }

        // Runs even when nothing new was inserted, so earlier unsent records are submitted again.
        markPurchasesSynced();
    }

    private void markPurchasesSynced()
    {
        PurchaseDao purchaseDao = store.getLayerDao();
        List<PurchaseRecord> unsentPurchases = purchaseDao.getUnsent();
        if (unsentPurchases.size() > 0)
        {
            // Called on the network thread. A false result leaves every record unsent for the next
            // batch.
            boolean success = GuideBackendRoutes.submitReceipts(unsentPurchases);
            if (success)
            {
                for (PurchaseRecord unsentPurchase : unsentPurchases)
                {
                    unsentPurchase.setSent(true);
                    purchaseDao.update(unsentPurchase);
                }
            }
        }
    }

    public boolean hasPurchases()
    {
        PurchaseDao purchaseDao = store.getLayerDao();
        int purchaseCount = purchaseDao.getCount();
        return purchaseCount > 0;
    }

    void queuePurchases(List<Purchase> purchases) {
        executors.getNetworkIO().execute(() -> processPurchases(purchases));
    }

    /**
     * Failures are reported rather than thrown, so a reset never interrupts the caller.
     */
    void resetStore()
    {
        try
        {
            PurchaseDao purchaseDao = store.getLayerDao();
            purchaseDao.deleteImported();
            purchaseDao.resetSentFlags();
        }
        catch (Exception e)
        {
            AppLog.reportException(e);
        }
    }
}
