// Stand-in for the in-app billing helper (IabHelper) and the store's billing service behind it,
// which are not rebuilt here. It answers unpaid: setup succeeds, the inventory holds only the
// purchases recorded by recordPurchase, and a purchase flow fails unless recordPurchase has recorded
// that item. recordPurchase is for tests alone; no start, setting or app code calls it. The record
// lives in the application's own private preferences, so a new install starts unpaid.
package com.dalnonia.magician.magiccard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final String STORE = "billing_stand_in";

    private final SharedPreferences store;

    public IabHelper(Context context, String base64PublicKey) {
        store = storeOf(context);
    }

    /** Records that the store has sold this item; for tests only. */
    public static void recordPurchase(Context context, String sku) {
        storeOf(context).edit().putBoolean(sku, true).commit();
    }

    private static SharedPreferences storeOf(Context context) {
        return context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        Inventory inventory = new Inventory();
        for (String sku : store.getAll().keySet()) {
            inventory.addPurchase(new Purchase(sku, ""));
        }
        listener.onQueryInventoryFinished(
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        if (store.getBoolean(sku, false)) {
            listener.onIabPurchaseFinished(
                    new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku, extraData));
        } else {
            listener.onIabPurchaseFinished(
                    new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not made"), null);
        }
    }

    /** No store screen is ever started, so no activity result belongs to the helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void disposeWhenFinished() {
    }

    public static class IabAsyncInProgressException extends Exception {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }
}
