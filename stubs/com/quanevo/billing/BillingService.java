// Stand-in for the store's billing service, which is not rebuilt: a store where nothing is paid.
// It has no details for any id, answers "not paid" to every purchase and knows no token. Each answer is logged.
package com.quanevo.billing;

import android.util.Log;

import java.util.Arrays;

public class BillingService {
    public interface Listener {
        void onPurchaseResult(String sku, boolean paid);
    }

    private static final String TAG = "BillingService";
    private final Listener listener;

    public BillingService(Listener listener) {
        this.listener = listener;
    }

    public void requestDetails(String[] ids, String type) {
        Log.d(TAG, "requestDetails " + Arrays.toString(ids) + " " + type + ": no details");
    }

    public void purchase(String sku, String oldSku) {
        Log.d(TAG, "purchase " + sku + " replacing " + oldSku + ": not paid");
        listener.onPurchaseResult(sku, false);
    }

    public void consume(String token) {
        Log.d(TAG, "consume " + token + ": no purchase");
    }

    public void acknowledge(String token) {
        Log.d(TAG, "acknowledge " + token + ": no purchase");
    }
}
