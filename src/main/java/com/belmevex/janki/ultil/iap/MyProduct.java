/*
 * Immutable description of one product: its id, a ProductType of INAPP or SUBS, a currency code, a
 * ready-to-show price string and a numeric price amount as a long. Every field is final and set
 * only by the constructor, so an instance can be shared freely once built and the getters simply
 * return what was passed in.
 */
package com.belmevex.janki.ultil.iap;

public class MyProduct {
    private final String productId;
    private final ProductType productType;
    private final String priceCurrencyCode;
    private final String formattedPrice;
    private final long priceAmountMicros;

    public MyProduct(String productId, ProductType productType, String priceCurrencyCode, String formattedPrice, long priceAmountMicros) {
        this.productId = productId;
        this.productType = productType;
        this.priceCurrencyCode = priceCurrencyCode;
        this.formattedPrice = formattedPrice;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getFormattedPrice() {
        return this.formattedPrice;
    }

    public long getPriceAmountMicros() {
        return this.priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return this.priceCurrencyCode;
    }

    public String getProductId() {
        return this.productId;
    }

    public ProductType getProductType() {
        return this.productType;
    }

    public enum ProductType {
        INAPP,
        SUBS
    }
}
