package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the in-app billing helper, whose store service is not rebuilt here. Setup succeeds,
 * but every purchase answers unpaid: the listener gets a failed result naming the product and no
 * Purchase, so nothing is ever bought. It keeps the product last asked for, so it can be read back.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    private static String requestedSku;

    private boolean setupDone;

    /** The product the app last asked to buy. */
    public static String getRequestedSku() {
        return requestedSku;
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        setupDone = true;
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        requestedSku = sku;
        if (!setupDone) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Billing not set up."), null);
            return;
        }
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid: " + sku), null);
    }

    public void dispose() {
        setupDone = false;
    }
}
