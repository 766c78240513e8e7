/*
 * Holds an int percent, a price kept as a String, a separate long price_origin and a boolean flag,
 * all set by the constructor.
 */
package com.belmevex.janki.model;

public class SalePercentObject {
    private int percent;
    private String price;
    /**
     * Stored as a long, apart from the String price, and nothing keeps the two in step: each
     * setter changes only its own field.
     */
    private long price_origin;
    private boolean isTry;

    public SalePercentObject(int percent, String price, long price_origin, boolean isTry) {
        this.percent = percent;
        this.price = price;
        this.price_origin = price_origin;
        this.isTry = isTry;
    }

    public int getPercent() {
        return percent;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceOrigin() {
        return price_origin;
    }

    public boolean isTry() {
        return isTry;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceOrigin(long price_origin) {
        this.price_origin = price_origin;
    }

    public void setTry(boolean isTry) {
        this.isTry = isTry;
    }
}
