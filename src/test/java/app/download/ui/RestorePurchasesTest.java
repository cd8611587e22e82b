/*
 * Drives the download manager through a store check and then a restore of a purchase. A guide
 * saved in the backend under a fresh id is fetched by the check-for-updates button and read back
 * through the guide DAO. A purchase is then added to the billing client, and the reload button's
 * effect is read from the same DAO. The check must finish before the purchase exists, or the first
 * assertions could not show the locked state.
 */
package app.download.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.telrerix.R;
import com.telrerix.internals.backend.AppBackend;
import com.telrerix.internals.model.Guide;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.dao.TrailGuideDao;
import app.di.AppContainer;

/**
 * Restoring purchases on the download manager: a paid guide the store knows no purchase of stays
 * locked after a check for updates; once the store holds the user's purchase of it (bought on
 * another device), the reload button restores it and the guide is unlocked.
 */
@RunWith(RobolectricTestRunner.class)
public class RestorePurchasesTest {

    /**
     * Empties the billing client's purchase list after each test, so later tests start with a
     * store that holds no purchases.
     */
    @After
    public void forgetPurchases() {
        BillingClient.clearPurchases();
    }

    @Test
    public void reloadUnlocksAGuideTheStoreHoldsAPurchaseOf() throws Exception {
        AppBackend.point();
        // The nanoTime suffix gives each run its own guide id, so the backend and database never
        // hold an older guide under the same id.
        String id = "restore" + System.nanoTime();
        AppBackend.storeGuide(id, false, Collections.emptyList());
        MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        TrailGuideDao guides = AppContainer.getInstance().getDatabaseManager().getFilterDao();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            // the drawer's download manager item
            MainScreen.tapDrawerItem(activity, R.string.download_manager);
            DownloadsFragment downloads = activity.getNavigator().findFragment(DownloadsFragment.class);
            assertNotNull(downloads);

            downloads.getView().findViewById(R.id.checkForUpdateButton).performClick();
            // The completed toast marks the end of the check, so the guide row can be read only
            // after it appears.
            MainScreen.idleUntil(() -> activity.getString(R.string.completed).equals(ShadowToast.getTextOfLatestToast()));
            Guide guide = guides.getGuideById(id);
            assertFalse(guide.isPurchased());
            assertFalse(guide.isAccessible());

            String app = RuntimeEnvironment.getApplication().getPackageName();
            // The product id is built as the package name, a dot, then the guide id; purchaseState
            // 0 and acknowledged true describe a finished purchase.
            BillingClient.addPurchase(new Purchase("{\"orderId\": \"GPA.7\", \"packageName\": \"" + app + "\","
                    + " \"productId\": \"" + app + "." + id + "\", \"purchaseTime\": " + System.currentTimeMillis() + ","
                    + " \"purchaseState\": 0, \"purchaseToken\": \"token-" + id + "\", \"acknowledged\": true}", "sig"));
            downloads.getView().findViewById(R.id.reloadButton).performClick();
            // This waits on the purchased flag alone; accessibility is asserted only once the flag
            // has flipped.
            MainScreen.idleUntil(() -> guides.getGuideById(id).isPurchased());
            guide = guides.getGuideById(id);
            assertTrue(guide.isAccessible());
        }
    }
}
