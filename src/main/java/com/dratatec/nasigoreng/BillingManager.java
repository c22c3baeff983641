/*
 * Connects the game to the Google Play in-app billing service through one shared instance tied to
 * the game activity. The constructor binds the service asynchronously. Once it connects, product
 * details are queried and their prices are written into the Purchase constants. Purchase.activate
 * then either calls hasPurchase followed by consumePurchase, or calls launchPurchase.
 * launchPurchase opens the Play purchase screen with request code 1001, so the activity must
 * forward its onActivityResult here for the result to be handled. Every outcome reaches the game
 * only through the optional PurchaseListener callbacks.
 */
package com.dratatec.nasigoreng;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.google.firebase.crash.FirebaseCrash;
import com.dratatec.engine.GameActivity;
import com.dratatec.engine.analytics.Analytics;

import java.util.ArrayList;

import org.json.JSONObject;

public class BillingManager {
    /**
     * Set by the first call to getInstance(GameActivity) and never cleared, so later calls reuse
     * the same binding and activity.
     */
    private static BillingManager instance;

    private GameActivity activity;
    /**
     * Null until onServiceConnected runs and again after a disconnect; every public method uses it
     * inside a try, so a call made before connection fails with a caught exception rather than
     * crashing.
     */
    private IInAppBillingService billingService;
    private ServiceConnection serviceConnection;
    /**
     * Sent with every billing call; Play checks it against the package of the calling app.
     */
    private String packageName = "com.dratatec.nasigoreng";

    /**
     * May be null; every callback site checks it, so results are simply dropped when no listener
     * is set.
     */
    private PurchaseListener listener;

    private BillingManager(GameActivity activity) {
        this.activity = activity;

        // Android delivers these callbacks on the main thread, so the blocking details query in
        // onServiceConnected runs there too.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                billingService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                billingService = IInAppBillingService.Stub.asInterface(service);
                // Runs on every (re)connection, so prices are refreshed whenever the service comes
                // back.
                queryProductDetails();
            }
        };

        // The explicit package is required because Android 5 and later reject binding to a service
        // with an implicit intent.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns null until the activity-taking overload has run once; Purchase.activate depends on
     * that call having happened first.
     */
    public static BillingManager getInstance() {
        return instance;
    }

    /**
     * Only the first activity passed in is kept; later calls with another activity get the
     * existing instance, still bound through the old one.
     */
    public static BillingManager getInstance(GameActivity activity) {
        if (instance == null) {
            instance = new BillingManager(activity);
        }

        return instance;
    }

    /**
     * Builds the ITEM_ID_LIST from every Purchase constant, leaving out any whose id is exactly
     * "id", and asks for API version 3 details of type "inapp".
     */
    private void queryProductDetails() {
        ArrayList<String> skuList = new ArrayList<String> ();
        Purchase[] products = Purchase.values();
        for (Purchase p : products) {
            if (p.getProductId().compareTo("id") != 0) {
                skuList.add(p.getProductId());
            }
        }
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

        try {
            Bundle skuDetails = billingService.getSkuDetails(3, packageName, "inapp", querySkus);
            parseProductDetails(skuDetails);

            // Fired after any completed query, even when the response code was not 0 and no prices
            // changed, so the listener should re-read prices rather than assume they are set.
            if (listener != null) {
                listener.onProductsLoaded();
            }
        } catch(Exception e) {
            // Prices stay "N/A" when the details can't be loaded.
        }
    }

    /**
     * Code 0 means OK. Each DETAILS_LIST entry is a JSON string whose "price" is Play's formatted,
     * localized price; ids with no matching constant are ignored, and constants missing from the
     * list keep "N/A".
     */
    private void parseProductDetails(Bundle skuDetails) {
        int code = skuDetails.getInt("RESPONSE_CODE");
        if (code == 0) {
            ArrayList<String> responses = skuDetails.getStringArrayList("DETAILS_LIST");

            for (String s : responses) {
                try {
                    JSONObject object = new JSONObject(s);

                    String sku = object.getString("productId");
                    String price = object.getString("price");
                    Purchase p = Purchase.findByProductId(sku);
                    if (p != null) {
                        p.setPrice(price);
                    }
                } catch(Exception e) {
                    // Entries that can't be parsed are skipped.
                }
            }
        }
    }

    /**
     * Scans the owned purchases page by page for the given id and returns true at the first match
     * that is delivered. The four permanent ids are only reported through onPurchased. Any other
     * match is consumed first and then reported. For example, an owned "kupon1" is consumed, and a
     * result of 0 gives onPurchased("kupon1") and true. Returns false when no match is found, when
     * every matching consume fails, or on any exception.
     */
    public boolean consumePurchase(String purchaseNeededsId) {
        try {
            // A null continuation token asks for the first page of owned items.
            Bundle ownedItems = billingService.getPurchases(3, packageName, "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String>  purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String>  signatureList =
                        ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken =
                        ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                // The three lists are parallel, so index i in each describes the same purchase.
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String signature = signatureList.get(i);
                    String sku = ownedSkus.get(i);

                    boolean shouldConsume = (purchaseNeededsId.compareTo(sku) == 0) ? true : false;
                    if (shouldConsume) {
                        JSONObject jo = new JSONObject(purchaseData);
                        String purchaseToken = jo.getString("purchaseToken");

                        // These ids are the constants marked permanent in Purchase; they are never
                        // consumed, so Play keeps listing them and hasPurchase stays true for
                        // them.
                        if (sku.compareTo("tako") == 0 || sku.compareTo("dompet") == 0 || sku.compareTo("tas") == 0 || sku.compareTo("vip") == 0) {
                            if (listener != null) {
                                listener.onPurchased(sku);
                            }
                            return true;
                        } else {
                            // Consuming removes the item from the owned list so it can be bought
                            // again; a non-zero code is logged, reported as failed, and the scan
                            // continues with the next entry.
                            int consume = billingService.consumePurchase(3, packageName, purchaseToken);
                            if (consume == 0) {
                                if (listener != null) {
                                    listener.onPurchased(sku);
                                }
                                return true;
                            } else {
                                Analytics.EventLogger.logEvent("FREE ITEM", "FAILED TO CONSUME " + sku, "" + consume, 1L);
                                Log.d("FAILED TO CONSUME", "" + consume);

                                if (listener != null) {
                                    listener.onPurchaseFailed(sku);
                                }
                            }
                        }
                    }
                }

                // Each extra page replaces the token with the one it returns, and the loop ends
                // when a page comes back without one.
                while (continuationToken != null) {
                    ownedItems = billingService.getPurchases(3, packageName, "inapp", continuationToken);
                    if (response == 0) {
                        ArrayList<String> pageSkus =
                                ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        ArrayList<String>  pagePurchaseDataList =
                                ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String>  pageSignatureList =
                                ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                        continuationToken =
                                ownedItems.getString("INAPP_CONTINUATION_TOKEN");


                        for (int i = 0; i < pagePurchaseDataList.size(); ++i) {
                            String purchaseData = pagePurchaseDataList.get(i);
                            String signature = pageSignatureList.get(i);
                            String sku = pageSkus.get(i);
                            boolean shouldConsume = (purchaseNeededsId.compareTo(sku) == 0) ? true : false;
                            // On continuation pages a match also counts when both the owned id and
                            // the wanted id contain "unlimkuota", or both contain "tako"; the
                            // first page uses exact matches only.
                            if (!shouldConsume && sku.contains("unlimkuota") && purchaseNeededsId.contains("unlimkuota")) {
                                shouldConsume = true;
                            }
                            if (!shouldConsume && sku.contains("tako") && purchaseNeededsId.contains("tako")) {
                                shouldConsume = true;
                            }
                            if (shouldConsume) {
                                JSONObject jo = new JSONObject(purchaseData);
                                String purchaseToken = jo.getString("purchaseToken");

                                if (sku.compareTo("tako") == 0 || sku.compareTo("dompet") == 0 || sku.compareTo("tas") == 0 || sku.compareTo("vip") == 0) {
                                    if (listener != null) {
                                        listener.onPurchased(sku);
                                    }
                                    return true;
                                } else {
                                    int consume = billingService.consumePurchase(3, packageName, purchaseToken);
                                    if (consume == 0) {
                                        if (listener != null) {
                                            listener.onPurchased(sku);
                                        }
                                        return true;
                                    } else {
                                        Analytics.EventLogger.logEvent("FREE ITEM", "FAILED TO CONSUME " + sku, "" + consume, 1L);
                                        Log.d("FAILED TO CONSUME", "" + consume);
                                        if (listener != null) {
                                            listener.onPurchaseFailed(sku);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Covers a not-yet-connected service, missing lists and JSON errors alike; each is
            // reported to analytics and crash reporting before the method returns false.
            Analytics.EventLogger.logEvent("FREE ITEM", "FAILED TO CONSUME", e.getMessage() + "", 1L);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Walks the same pages as consumePurchase but only compares ids exactly, never consumes and
     * never calls the listener. A consumable shows as owned only between its purchase and its
     * consumption; permanent items stay owned. Any exception, including an unbound service, yields
     * false.
     */
    public boolean hasPurchase(String purchaseNeededsId) {
        try {
            Bundle ownedItems = billingService.getPurchases(3, packageName, "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String>  purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String>  signatureList =
                        ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken =
                        ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String signature = signatureList.get(i);
                    String sku = ownedSkus.get(i);

                    boolean shouldConsume = (purchaseNeededsId.compareTo(sku) == 0) ? true : false;
                    if (shouldConsume) {
                        return true;
                    }
                }

                while (continuationToken != null) {
                    ownedItems = billingService.getPurchases(3, packageName, "inapp", continuationToken);
                    if (response == 0) {
                        ArrayList<String> pageSkus =
                                ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        ArrayList<String>  pagePurchaseDataList =
                                ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String>  pageSignatureList =
                                ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                        continuationToken =
                                ownedItems.getString("INAPP_CONTINUATION_TOKEN");


                        for (int i = 0; i < pagePurchaseDataList.size(); ++i) {
                            String purchaseData = pagePurchaseDataList.get(i);
                            String signature = pageSignatureList.get(i);
                            String sku = pageSkus.get(i);
                            boolean shouldConsume = (purchaseNeededsId.compareTo(sku) == 0) ? true : false;

                            if (shouldConsume) {
                                return true;

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    public void launchPurchase(String productId) {
        try {
            // The fifth argument is handed to Play unchanged as the purchase's developer payload.
            Bundle buyIntentBundle = billingService.getBuyIntent(3, packageName, productId, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
            PendingIntent purchaseIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Request code 1001 must match the check in onActivityResult. Any failure here, such
            // as a missing BUY_INTENT, is only printed, and the listener hears nothing.
            activity.startIntentSenderForResult(purchaseIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }

    /**
     * Only results for request code 1001 are handled, and only RESULT_OK ones; a cancelled or
     * failed purchase produces no callback. On success the returned purchase JSON supplies the
     * product id and the token used for consuming.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            GameActivity ga = activity;
            if (resultCode == Activity.RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    String purchaseToken = jo.getString("purchaseToken");

                    // Same permanent-id rule as in consumePurchase: these are reported as bought
                    // without being consumed.
                    if(sku.compareTo("tako") == 0 || sku.compareTo("dompet") == 0 || sku.compareTo("tas") == 0 || sku.compareTo("vip") == 0) {
                        if (listener != null) {
                            listener.onPurchased(sku);
                        }
                    } else {
                        int consume = billingService.consumePurchase(3, packageName, purchaseToken);
                        if (consume == 0) {
                            if (listener != null) {
                                listener.onPurchased(sku);
                            }
                        } else {
                            if (listener != null) {
                                listener.onPurchaseFailed(sku);
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Package-private callback contract; all three methods are called from whichever thread
     * invoked the BillingManager method that produced the result.
     */
    interface PurchaseListener {
        void onPurchased(String productId);
        void onPurchaseFailed(String productId);
        void onProductsLoaded();
    }
}
