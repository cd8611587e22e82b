package com.telrerix.ui.fragments.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.telrerix.R;
import com.telrerix.internals.backend.AppBackend;
import com.telrerix.internals.model.Guide;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import app.di.AppContainer;

/**
 * Buying a paid guide in the store: the user opens the guide from the store list and taps its
 * price button; the store's purchase flow ends cancelled, so the guide stays unbought and the
 * button still offers it at its price.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideBuyCancelledTest {

    @After
    public void forgetProducts() {
        BillingClient.clearPurchases();
    }

    @Test
    public void cancelledPurchaseFlowLeavesTheGuideLocked() throws Exception {
        AppBackend.point();
        AppBackend.storeGuide("buy-paid", false, Collections.emptyList());
        // the store sells the guide (its id is the guide's package id); it offers no purchase
        String sku = RuntimeEnvironment.getApplication().getPackageName() + ".buy-paid";
        BillingClient.addProduct(new SkuDetails("{\"productId\": \"" + sku + "\", \"type\": \"inapp\","
                + " \"price\": \"$4.99\", \"price_amount_micros\": 4990000, \"price_currency_code\": \"USD\"}"));
        MainScreen.initializeWithGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            FragmentManager store = MainScreen.openStore(controller.get());
            RecyclerView list = store.findFragmentByTag("StoreTopFragment").getView().findViewById(R.id.recyclerView);
            StoreListAdapter shown = (StoreListAdapter) list.getAdapter();
            MainScreen.idleUntil(() -> shown.indexOfGuide("buy-paid") >= 0);
            list.scrollToPosition(shown.indexOfGuide("buy-paid"));
            shadowOf(Looper.getMainLooper()).idle();
            // the user taps the guide's row, which opens its details with the price button
            list.findViewHolderForAdapterPosition(shown.indexOfGuide("buy-paid")).itemView
                    .findViewById(R.id.guideView).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View detail = store.findFragmentByTag("GuideDetailFragment-buy-paid").getView();
            Button buy = detail.findViewById(R.id.actionButton).findViewById(R.id.button);
            assertEquals(View.VISIBLE, detail.findViewById(R.id.actionButton).getVisibility());
            assertEquals("$4.99", buy.getText().toString());

            buy.performClick();
            // the flow's answers come on the main looper, a bought guide is saved on the disk executor
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            Guide guide = AppContainer.getInstance().getDatabaseManager().getFilterDao().getGuideById("buy-paid");
            assertFalse(guide.hasAnyPurchase());
            assertFalse(guide.isAccessible());
            assertEquals("$4.99", buy.getText().toString());
        }
    }
}
