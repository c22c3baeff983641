package com.dratatec.nasigoreng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.dratatec.engine.GameActivity;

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

    @Test
    public void storeAnswersUnpaidUntilAProductIsOwned() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        BillingManager billing = BillingManager.getInstance(host);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("N/A", Purchase.TAKO.getPrice());

        assertFalse(billing.hasPurchase("kupon1"));
        assertFalse(billing.consumePurchase("kupon1"));

        IInAppBillingService.Stub.own("kupon1");
        assertTrue(billing.consumePurchase("kupon1"));
        assertFalse(billing.hasPurchase("kupon1"));
    }
}
