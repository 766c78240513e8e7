/*
 * Filled by Gson reflection alone, so when the JSON lacks purchaseTime the getter returns 0.
 */
package com.belmevex.janki.ultil.iap;

/**
 * Gson model of the Play purchase data; only the purchase time (epoch millis) is read.
 */
public class InforPackageJSONObject {
    private long purchaseTime;

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
