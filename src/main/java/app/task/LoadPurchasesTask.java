/*
 * Loads billing data and turns the outcome into the task status. With updateAllProducts set it
 * fetches product info, passing true when the session is not yet ready to use; otherwise it only
 * refreshes purchases. A failure counts as completed if the session is already usable, and is
 * reported as error 1011 with the status description otherwise.
 */
package app.task;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.account.DataManager;
import app.account.DownloadOperation;
import app.account.StatusResult;
import app.billing.PurchaseManager;
import logging.AppLog;

public class LoadPurchasesTask extends OperationTask {
    private PurchaseManager purchaseSource;
    private DataManager session;
    private boolean updateAllProducts;

    LoadPurchasesTask(TaskStatus status, Context appContext, PurchaseManager billingStore, DataManager accountStore, DownloadOperation callback, boolean _updateAllProducts)  {
        super(appContext, status, callback);
        purchaseSource = billingStore;
        session = accountStore;
        updateAllProducts = _updateAllProducts;
    }

    private void onPurchasesLoaded(StatusResult status) {
        if (status.isCompleted())
            postResult(StatusResult.ofCompleted());
        else {
            // Any emitted value that is not completed lands here, not only a final failure.
            if (session.isReadyToUse())
                postStatus(TaskStatus.StatusCompleted);
            else
                postStatusMessage(TaskStatus.StatusError, 1011, status.getDescription());
        }
        AppLog.debug("TaskLoadPurchases", "End");
    }

    @Override
    public void doWork() {
        AppLog.debug("TaskLoadPurchases", "Start: updateAllProductsInfo=" + updateAllProducts);
        LiveData source = updateAllProducts ? purchaseSource.fetchProducts(!session.isReadyToUse()) : purchaseSource.refreshPurchases();
        result.addSource(source, this::onPurchasesLoaded);
    }
}
