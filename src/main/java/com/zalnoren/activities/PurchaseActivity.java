package com.zalnoren.activities;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;

/**
 * Runs an in-app purchase through the billing helper: startPurchase sets the helper up, and the
 * subclass then chooses the product with purchaseItem. The outcome arrives in the dealWith*
 * callbacks. Request code 1 is the purchase flow.
 */
public abstract class PurchaseActivity extends BaseActivity
{
    private IabHelper billingHelper;

    protected abstract void dealWithIabSetupFailure();

    protected abstract void dealWithIabSetupSuccess();

    /**
     * Whether the finished purchase is the product this activity sells.
     */
    protected abstract boolean onIabPurchaseFinished(String purchaseId);

    public abstract String getLicenseKey();

    public void startPurchase()
    {
        billingHelper = new IabHelper(this, getLicenseKey());
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess())
                {
                    dealWithIabSetupSuccess();
                }
                else
                {
                    dealWithIabSetupFailure();
                }
            }
        });
    }

    protected void purchaseItem(String sku)
    {
        billingHelper.launchPurchaseFlow(this, sku, 1, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                if (result.isSuccess() && info != null && PurchaseActivity.this.onIabPurchaseFinished(info.getSku()))
                {
                    dealWithPurchaseSuccess(result, info);
                }
                else
                {
                    dealWithPurchaseFailed(result);
                }
            }
        });
    }

    protected void dealWithPurchaseSuccess(IabResult result, Purchase info)
    {
        disposeBillingHelper();
    }

    protected void dealWithPurchaseFailed(IabResult result)
    {
        disposeBillingHelper();
    }

    private void disposeBillingHelper()
    {
        if (billingHelper != null)
        {
            billingHelper.dispose();
            billingHelper = null;
        }
    }
}
