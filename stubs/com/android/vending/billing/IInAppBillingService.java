// Stand-in for the Play Store's in-app billing service (AIDL IInAppBillingService, API 3).
// There is no store here, so it answers unpaid: nothing is owned, a buy request is answered as
// billing unavailable, consuming answers not owned and product details carry no prices.
// Only a test's own call to Stub.own(sku) makes a product owned.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public interface IInAppBillingService {
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    class Stub implements IInAppBillingService {
        static final int BILLING_UNAVAILABLE = 3;
        static final int ITEM_NOT_OWNED = 8;
        private static final Stub store = new Stub();
        // purchase token -> product id
        private final Map<String, String> owned = new LinkedHashMap<>();
        private int purchases;

        public static IInAppBillingService asInterface(IBinder binder) {
            return store;
        }

        /** For tests only: records a purchase of sku, as if it had been paid. */
        public static void own(String sku) {
            synchronized (store) {
                store.owned.put("token-" + (++store.purchases), sku);
            }
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                details.add(json("productId", sku, "type", type));
            }
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
            return answer;
        }

        @Override
        public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            for (Map.Entry<String, String> purchase : owned.entrySet()) {
                skus.add(purchase.getValue());
                data.add(json("productId", purchase.getValue(), "purchaseToken", purchase.getKey()));
                signatures.add("");
            }
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            answer.putString("INAPP_CONTINUATION_TOKEN", null);
            return answer;
        }

        @Override
        public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
            return owned.remove(purchaseToken) != null ? 0 : ITEM_NOT_OWNED;
        }

        private static String json(String key1, String value1, String key2, String value2) {
            try {
                return new JSONObject().put(key1, value1).put(key2, value2).toString();
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
