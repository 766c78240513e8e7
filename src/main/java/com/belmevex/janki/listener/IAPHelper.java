/*
 * One-method interface; the product id is passed as a plain String.
 */
package com.belmevex.janki.listener;

/**
 * Starts the purchase of a premium product; implemented by the host activity.
 */
public interface IAPHelper {
    void onUpgradePremiumClicked(String productId);
}
