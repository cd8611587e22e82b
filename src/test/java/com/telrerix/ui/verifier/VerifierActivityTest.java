/*
 * Runs VerifierActivity through its whole setup and reads the intent it finishes with, checking
 * the purchase lists it reports. verify starts the activity and waits in awaitResult until it
 * finishes with RESULT_OK; the test calls it before and after adding a purchase, and the @After
 * hook empties the purchases again.
 */
package com.telrerix.ui.verifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.telrerix.internals.backend.AppBackend;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The verification another app asks for: the store is asked for the purchases, and the answer is
 * handed back as the activity's result.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifierActivityTest {

    @After
    public void forgetPurchases() {
        // Purchases added with addPurchase would otherwise be seen by the next test's
        // verification.
        BillingClient.clearPurchases();
    }

    private static Intent verify() throws Exception {
        AppBackend.point();
        try (ActivityController<VerifierActivity> controller = Robolectric.buildActivity(VerifierActivity.class).setup()) {
            VerifierActivity activity = controller.get();
            awaitResult(activity);
            return shadowOf(activity).getResultIntent();
        }
    }

    private static void awaitResult(VerifierActivity activity) throws Exception {
        // Polls for at most 60 seconds; each pass runs queued main-looper tasks, then sleeps 10 ms
        // so work off the main thread can post its answer back.
        long end = System.currentTimeMillis() + 60_000;
        while (!activity.isFinishing()) {
            assertTrue("no verification result", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Both calls in the test expect RESULT_OK, so what was bought is read only from the
        // extras.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void storeAnswersUnpaidUntilItKnowsAPurchase() throws Exception {
        Intent result = verify();
        assertFalse(result.hasExtra("isError"));
        assertEquals(Collections.emptyList(), result.getStringArrayListExtra("skuList"));

        // One purchase with purchaseState 0; its productId, purchaseToken and orderId come back as
        // the one-element skuList, tokenList and orderIdList.
        BillingClient.addPurchase(new Purchase("{\"orderId\": \"GPA.1\", \"productId\": \"guide1\", \"purchaseToken\": \"t1\","
                + " \"purchaseState\": 0}", "sig"));
        result = verify();
        assertEquals(Arrays.asList("guide1"), result.getStringArrayListExtra("skuList"));
        assertEquals(Arrays.asList("t1"), result.getStringArrayListExtra("tokenList"));
        assertEquals(Arrays.asList("GPA.1"), result.getStringArrayListExtra("orderIdList"));
    }
}
