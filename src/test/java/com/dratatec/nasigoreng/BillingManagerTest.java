package com.dratatec.nasigoreng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.dratatec.engine.GameActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    public static class Host extends GameActivity {
        @Override
        public void onGameCreate() {
        }
    }

    static class Granted implements BillingManager.PurchaseListener {
        final List<String> products = new ArrayList<>();

        public void onPurchased(String productId) { products.add(productId); }
        public void onPurchaseFailed(String productId) { }
        public void onProductsLoaded() { }
    }

    @Test
    public void storeAnswersUnpaidUntilAProductIsOwned() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        BillingManager billing = BillingManager.getInstance(host);
        Granted granted = new Granted();
        billing.setListener(granted);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("N/A", Purchase.TAKO.getPrice());

        assertFalse(billing.hasPurchase("kupon1"));
        assertFalse(billing.consumePurchase("kupon1"));

        IInAppBillingService.Stub.own("kupon1");
        assertTrue(billing.consumePurchase("kupon1"));
        assertEquals(Arrays.asList("kupon1"), granted.products);
        assertFalse(billing.hasPurchase("kupon1"));
    }
}
