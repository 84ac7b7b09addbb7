package com.android.vending.billing.util;

/**
 * Part of the stand-in for the in-app billing helper (a billing service that is not rebuilt
 * here): a completed purchase of one product. The stand-in never completes one.
 */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
