/*
 * Keeps the locally stored guides in step with Play Billing. Product loading first writes SKU
 * details into the guides, then reads owned purchases, marks the matching guides purchased and
 * clears the flag on previously flagged guides that no purchase covers. updateEntitlements then
 * re-derives bundle flags from the stored guides, and the purchases go to PurchaseRecorder for
 * storage and upload. Callers get the outcome as one StatusResult posted to a fresh
 * MediatorLiveData. A new purchase runs the billing flow, checks that the returned SKU matches the
 * guide and applies it on the disk executor.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;

import app.account.AnalyticsTracker;
import app.account.ProductsChangedEvent;
import app.account.StatusResult;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.core.AppsFlyerTracker;
import app.core.MailchimpSubscriber;
import app.dao.TrailGuideDao;
import app.di.AppContainer;
import events.GuideUpdatedEvent;
import app.task.TaskStatus;
import logging.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PurchaseManager
{
    private AppDatabaseManager store;
    private Context context;
    private AppExecutors executors;
    private BillingHelper billingHelper;
    /**
     * Set when a flow starts and cleared only in onPurchaseFlowResult. While it is true,
     * purchase() returns without doing anything.
     */
    private boolean purchasing;
    private PurchaseRecorder purchaseRecorder;

    public PurchaseManager(Context context, AppDatabaseManager store, AppExecutors executors)
    {
        this.context = context;
        this.store = store;
        this.executors = executors;
        this.billingHelper = new BillingHelper(context);
        this.purchaseRecorder = new PurchaseRecorder(store, executors);
    }


    /**
     * Prefers the billing debug message, then a fixed text for code 3, then a generic text with
     * the code appended. For example, code 7 with no message yields the unknown-error text
     * followed by "Billing error code: 7".
     */
    private String getErrorMessage() {
        if (billingHelper.getDebugMessage() != null)
        {
            return billingHelper.getDebugMessage();
        }
        else if (billingHelper.getResponseCode() == 3)
        {
            return context.getString(R.string.google_play_billing_unavailable);
        }

        return context.getString(R.string.unknown_error)
                + "\nBilling error code: "
                + billingHelper.getResponseCode();
    }

    /**
     * Maps a combo SKU to the guide ids it also unlocks. A purchase of "pct_super" marks all nine
     * listed guides purchased with its token, besides the combo guide itself. The map is rebuilt
     * on each applyPurchases call.
     */
    private HashMap<String, List<String>> getSkuGroupMap()
    {
        HashMap<String, List<String>> skuGroupDic = new HashMap<>();
        List<String> superPackGroup = new ArrayList<>();
        superPackGroup.add("pct_socal");
        superPackGroup.add("pct_sierras");
        superPackGroup.add("pct_norcal");
        superPackGroup.add("pct_oregon");
        superPackGroup.add("pct_washington");
        superPackGroup.add("jmtguide");
        superPackGroup.add("wonderlandtrail");
        superPackGroup.add("trt_all");
        superPackGroup.add("LostCoastTrail");
        skuGroupDic.put("pct_super", superPackGroup);
        return skuGroupDic;
    }

    /**
     * Runs on the disk executor. The purchased flag is saved before updateEntitlements because
     * that pass reloads every guide from the DAO and must see the new state. Analytics and the
     * event bus post come after the data is consistent.
     */
    private void applyPurchase(Guide guide, Purchase purchase)
    {
        (guide).setPurchased(true);
        TrailGuideDao dao = store.getFilterDao();
        dao.updateGuide(guide);

        updateEntitlements();

        // Report to analytics
        AnalyticsTracker.logInAppPurchase(guide);
        AppsFlyerTracker.logPurchase(guide, purchase);

        // Notify listeners of the updated guide
        AppContainer.getInstance().getEventBus().post(new GuideUpdatedEvent(guide));
    }

    /**
     * Clears purchasing whenever the flow reports back, including with null. The purchase is
     * applied only when its first SKU equals the guide's package id. For example, guide "jmtguide"
     * with SKUs ["jmtguide"] is applied, while an empty SKU list or a different first id is
     * ignored.
     */
    private void onPurchaseFlowResult(Guide guide, @Nullable Purchase purchase)
    {
        purchasing = false;
        if (purchase != null
                && purchase.getSkus().size() > 0
                && guide.getPackageId().equals(purchase.getSkus().get(0)))
        {
            applyPurchaseAsync(guide, purchase);
        }
    }

    /**
     * When details arrived, prices are stored and owned purchases are fetched, and that fetch
     * posts the final status. A null details list starts a whole new load with retries+1 only if
     * includePurchases is true, which allows up to 11 attempts in all. Otherwise the error text is
     * posted at once.
     */
    private void onPurchaseQueryResult(MediatorLiveData<StatusResult> result,
                                       boolean includePurchases,
                                       int retries,
                                       @Nullable List<SkuDetails> skuDetails,
                                       @Nullable List<Purchase> purchases)
    {
        if (skuDetails != null) {
            applySkuDetails(skuDetails);
            fetchInAppPurchases(result);
        }
        else
        {
            // retry 10 times
            if (includePurchases && retries < 10)
            {
                loadProducts(result, true, retries + 1);
            }
            else
            {
                result.postValue(new StatusResult(TaskStatus.StatusError, getErrorMessage()));
            }
        }
    }

    /**
     * Null purchases mean the purchase query failed, and an error is posted. Otherwise the
     * purchases are applied to the guides, entitlements are re-derived and the purchases are
     * queued for recording.
     */
    private void updateInAppPurchases(MediatorLiveData<StatusResult> result,
                                      List<Purchase> purchases)
    {
        if (purchases != null)
        {
            AppLog.debug("PurchaseManager", "updateInAppPurchasesImpl(): purchases.size()="
                    + purchases.size());
            applyPurchases(purchases);

            // Update entitlements
            updateEntitlements();

            // firstTimeSync is computed before queuePurchases, so the recorder's count cannot
            // include records from this batch. It is true only when no record exists yet and the
            // query returned at least one purchase.
            boolean firstTimeSync = false;
            if (!purchaseRecorder.hasPurchases()
                    && purchases.size() > 0)
            {
                firstTimeSync = true;
            }

            purchaseRecorder.queuePurchases(purchases);

            // Mailchimp
            if (firstTimeSync)
            {
                MailchimpSubscriber.subscribe();
            }

            result.postValue(StatusResult.ofCompleted());
            AppLog.debug("PurchaseManager", "updateInAppPurchasesImpl(): success");
        }
        else
        {
            AppLog.debug("PurchaseManager", "updateInAppPurchasesImpl(): purchases == null -> error");
            result.postValue(new StatusResult(TaskStatus.StatusError, getErrorMessage()));
        }
    }

    private void applyPurchaseAsync(Guide guide, Purchase purchase)
    {
        // Moves the DAO writes off the thread that delivered the purchase result.
        executors.getDiskIO().execute(() -> applyPurchase(guide, purchase));
    }

    /**
     * Queries details for every guide's package id. Each retry goes through the connection check
     * and a new query again and reuses the same LiveData.
     */
    private void loadProducts(MediatorLiveData<StatusResult> result,
                              boolean includePurchases,
                              int retries)
    {
        billingHelper.loadSkuDetails(getProductIds(),
                (skuDetails, purchases) -> onPurchaseQueryResult(
                        result, includePurchases, retries, skuDetails, purchases));
    }

    /**
     * Synchronized, so passes from the disk executor, the billing callbacks and refresh() don't
     * interleave their writes to the guides. Bundle guides are split into owned (purchased,
     * restored or allowed) and unowned ones. Four passes then run in order: clear part flags under
     * unowned bundles, set them under owned bundles, apply the 90% price rule, then apply
     * containment. Because of this order, an owned bundle wins for a part that is listed in both
     * kinds.
     */
    private synchronized void updateEntitlements()
    {
        TrailGuideDao dao = store.getFilterDao();
        GuideList guides = new GuideList(dao.getAllGuides());

        // Check for combo pack purchases
        ArrayList<Guide> bundleGuides = new ArrayList<>();
        ArrayList<Guide> allBundledGuides = new ArrayList<>();
        for (Guide guide : guides)
        {
            if (guide.hasBundledGuideIds())
            {
                if (guide.isPurchased() || guide.isPurchasedRestored()
                        || guide.getAllowed())
                {
                    bundleGuides.add(guide);
                }
                else
                {
                    allBundledGuides.add(guide);
                }
            }
        }

        if (allBundledGuides.size() > 0)
        {
            // Clear the bundle part flags of guides in unpurchased bundles
            for (int i = 0; i < allBundledGuides.size(); i++)
            {
                Guide bundledGuide = allBundledGuides.get(i);
                ArrayList<Guide> bundledGuides = guides.getBundledGuides(bundledGuide);
                for (Guide bGuide : bundledGuides)
                {
                    if (bGuide.isPurchasedAsBundlePart())
                    {
                        bGuide.setPurchasedAsBundlePart(false);
                        // The restored flag is cleared too, because the next pass copies it from
                        // the owning bundle again.
                        bGuide.setPurchasedRestored(false);
                        dao.updateGuide(bGuide);
                    }
                }
            }
        }

        if (bundleGuides.size() > 0)
        {
            // Mark the guides of purchased bundles as bundle parts
            for (int i = 0; i < bundleGuides.size(); i++)
            {
                Guide guide = bundleGuides.get(i);
                List<Guide> bundledGuides = guides.getBundledGuides(guide);
                for (Guide bGuide : bundledGuides)
                {
                    bGuide.setPurchasedAsBundlePart(true);
                    // A part takes the restored flag of its owning bundle. A bundle bought
                    // directly therefore sets its parts' restored flag to false.
                    bGuide.setPurchasedRestored(guide.isPurchasedRestored());
                    dao.updateGuide(bGuide);
                }
            }
        }


        // Unlock all sub-packages of an unpurchased package whose owned parts cover at least 90%
        // of the price of the package
        if (allBundledGuides.size() > 0)
        {
            for (Guide bundledGuide : allBundledGuides)
            {
                ArrayList<Guide> bundledGuides = guides.getBundledGuides(bundledGuide);

                long bundleSkuPriceAmountMicros = 0;
                bundleSkuPriceAmountMicros = bundledGuide.getSkuPriceAmountMicros();
                double totalPartsSkuPriceAmountMicros = 0;
                for (Guide bGuide : bundledGuides)
                {
                    if (bGuide.isPurchased() || bGuide.isPurchasedRestored()
                            || bGuide.getAllowed() || bGuide.isPurchasedAsBundlePart())
                    {
                        // A part counts if it is purchased, restored, allowed, or already marked
                        // as a bundle part by the passes above.
                        totalPartsSkuPriceAmountMicros += bGuide.getSkuPriceAmountMicros();
                    }
                }

                // Example: bundle at 100,000,000 micros with owned parts summing to 92,000,000.
                // 92,000,000 ≥ 90,000,000, so the bundle is flagged purchased-with-subpurchases
                // and all its parts become bundle parts. With 85,000,000, the flag is saved as
                // false.
                if (totalPartsSkuPriceAmountMicros >= 0.9 * bundleSkuPriceAmountMicros)
                {
                    bundledGuide.setPurchasedWithSubpurchases(true);
                    dao.updateGuide(bundledGuide);

                    for (Guide bundledGuide2 : bundledGuides)
                    {
                        if (!bundledGuide2.isPurchasedAsBundlePart())
                        {
                            bundledGuide2.setPurchasedAsBundlePart(true);
                            dao.updateGuide(bundledGuide2);
                        }
                    }
                }
                else
                {
                    bundledGuide.setPurchasedWithSubpurchases(false);
                    dao.updateGuide(bundledGuide);
                }
            }
        }

        // An unpurchased bundle whose parts are all included in a purchased bundle counts as purchased
        if (bundleGuides.size() > 0 && allBundledGuides.size() > 0)
        {
            // Each owned bundle is compared with each unowned one. The unowned bundle is marked
            // purchased if every guide in its parts list is in the owned bundle's list, tested
            // with List.contains. For example, owned parts {A,B,C} cover {A,B}, but not {A,D}.
            for (Guide bundledGuide : bundleGuides)
            {
                ArrayList<Guide> bundledGuides = guides.getBundledGuides(bundledGuide);

                for (Guide bundledGuide2 : allBundledGuides)
                {
                    ArrayList<Guide> bundledGuides2 = guides.getBundledGuides(bundledGuide2);

                    boolean allPartsPurchased = true;
                    for (int j = 0; j < bundledGuides2.size(); j++)
                    {
                        Guide bundleGuide2Part = bundledGuides2.get(j);
                        if (!bundledGuides.contains(bundleGuide2Part))
                        {
                            allPartsPurchased = false;
                            break;
                        }
                    }

                    if (allPartsPurchased)
                    {
                        bundledGuide2.setPurchased(true);
                        dao.updateGuide(bundledGuide2);
                    }
                }
            }
        }
    }

    /**
     * BillingHelper.queryPurchases acknowledges and refreshes entitlements before it calls back.
     */
    private void fetchInAppPurchases(MediatorLiveData<StatusResult> result)
    {
        billingHelper.queryPurchases(purchases -> updateInAppPurchases(result, purchases));
    }

    /**
     * Every occurrence of "<package name>." is removed from each SKU before the guide lookup, so
     * prefixed and bare ids both match. For example, "<package name>.jmtguide" becomes "jmtguide".
     * SKUs with no guide are skipped. An exception is reported and stops the loop for the
     * remaining SKUs.
     */
    private void applySkuDetails(List<SkuDetails> skuDetails) {
        try {
            TrailGuideDao dao = store.getFilterDao();
            GuideList guides = new GuideList(dao.getAllGuides());
            String appPrefix = context.getPackageName() + ".";
            for (SkuDetails sku : skuDetails) {
                String skuPackageId = sku.getSku();
                skuPackageId = skuPackageId.replace(appPrefix, "");
                Guide guide = guides.findByAndroidGuideId(skuPackageId);
                if (guide == null) {
                    continue;
                }

                guide.applySkuDetails(sku);


                dao.updateGuide(guide);
            }
        } catch (Exception e) {
            AppLog.reportException(e);
        }
    }

    /**
     * Removing the guide from unpurchasedPackages keeps it from being reset later. The token is
     * written only when the guide was not already purchased, so an existing token is kept. Unknown
     * ids are ignored.
     */
    private void markPurchased(GuideList guides, Set<Guide> unpurchasedPackages,
                               String androidGuideId, String purchaseToken) {
        Guide guide = guides.findByAndroidGuideId(androidGuideId);
        if (guide == null) {
            return;
        }

        TrailGuideDao dao = store.getFilterDao();
        unpurchasedPackages.remove(guide);
        if (!guide.isPurchased()) {
            guide.setPurchased(true);
            guide.setPurchaseToken(purchaseToken);
            dao.updateGuide(guide);
        }
    }

    /**
     * Only the first SKU of each PURCHASED purchase is used. The combo's sub-guides are marked
     * before the combo guide itself. Any exception is reported, and it skips the reset and the
     * entitlement pass.
     */
    private void applyPurchases(List<Purchase> purchases)
    {
        HashMap<String, List<String>> skuGroupDic = getSkuGroupMap();
        TrailGuideDao dao = store.getFilterDao();

        try
        {
            GuideList guides = new GuideList(dao.getAllGuides());

            // Start with all purchased guides, then update status on each one
            Set<Guide> unpurchasedPackages = new HashSet<>(guides.filterPurchased());

            String appPrefix = context.getPackageName() + ".";
            for (Purchase purchase : purchases)
            {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                        && purchase.getSkus().size() != 0)
                {
                    String skuPackageId = purchase.getSkus().get(0);
                    skuPackageId = skuPackageId.replace(appPrefix, "");
                    List<String> groupSubSkus = skuGroupDic.get(skuPackageId);
                    if (groupSubSkus != null)
                    {
                        for (String groupSubSku : groupSubSkus)
                        {
                            markPurchased(guides, unpurchasedPackages, groupSubSku, purchase.getPurchaseToken());
                        }
                    }

                    markPurchased(guides, unpurchasedPackages, skuPackageId, purchase.getPurchaseToken());
                }
            }

            // Guides left in the set were flagged purchased, but no current PURCHASED purchase
            // matched them, so they lose the flag.
            for (Guide guide : unpurchasedPackages)
            {
                guide.setPurchased(false);
                dao.updateGuide(guide);
            }

            updateEntitlements();
        }
        catch (Exception e)
        {
            AppLog.reportException(e);
        }
    }

    public List<Guide> getProducts()
    {
        TrailGuideDao dao = store.getFilterDao();
        return dao.getPurchasedGuides();
    }

    /**
     * Returns every guide's package id, sorted. This is the SKU list sent to the details query.
     */
    public List<String> getProductIds()
    {
        TrailGuideDao dao = store.getFilterDao();
        GuideList guides = new GuideList(dao.getAllGuides());
        List<String> productIds = new ArrayList<>(guides.size());
        for (Guide guide : guides)
        {
            productIds.add(guide.getPackageId());
        }
        Collections.sort(productIds);
        return productIds;
    }

    /**
     * True once any purchase record is stored, whether or not it has been sent.
     */
    public boolean hasUnprocessedPurchases()
    {
        return purchaseRecorder.hasPurchases();
    }

    public void onProductsChanged(ProductsChangedEvent event)
    {
    }

    public void purchase(Activity activity, Guide guide)
    {
        // A second tap while a flow is running is ignored.
        if (purchasing)
        {
            return;
        }

        purchasing = true;
        billingHelper.launchPurchase(activity, guide.getPackageId(),
                purchase -> onPurchaseFlowResult(guide, purchase));
    }

    public void reset() {
        purchaseRecorder.resetStore();
    }

    /**
     * Derives the bundle flags again from the stored guides.
     */
    public void refresh() {
        updateEntitlements();
    }

    /**
     * This build sells through the store's billing; it has no demo mode.
     */
    public boolean isDemoMode() {
        return false;
    }

    // Starts loading of products and returns a live data observer
    public LiveData<StatusResult> fetchProducts(boolean includePurchases)
    {
        // A new LiveData per call. Results are posted from billing and executor threads, hence
        // postValue.
        final MediatorLiveData<StatusResult> result = new MediatorLiveData<>();
        loadProducts(result, includePurchases, 0);
        return result;
    }

    // Starts loading of in app purchases and returns a live data observer
    public LiveData<StatusResult> refreshPurchases()
    {
        AppLog.debug("PurchaseManager", "updateInAppPurchasesOnly()");
        final MediatorLiveData<StatusResult> result = new MediatorLiveData<>();
        // Skips the details query and goes straight to reading owned purchases.
        fetchInAppPurchases(result);
        return result;
    }
}
