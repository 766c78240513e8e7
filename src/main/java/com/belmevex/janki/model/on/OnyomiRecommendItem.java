/*
 * Holds four strings, w, p, hanviet and mean, set by the constructor in that order and replaceable
 * by setters. All four parameters are Strings, so a call with the order swapped still compiles.
 */
package com.belmevex.janki.model.on;

public class OnyomiRecommendItem {
    private String w, p, hanviet, mean;

    public OnyomiRecommendItem(String w, String p, String hanviet, String mean){
        this.w = w;
        this.p = p;
        this.hanviet = hanviet;
        this.mean = mean;
    }

    public String getW() {
        return w;
    }

    public String getP() {
        return p;
    }

    public String getMean() {
        return mean;
    }

    public String getHanviet() {
        return hanviet;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setW(String w) {
        this.w = w;
    }

    public void setHanviet(String hanviet) {
        this.hanviet = hanviet;
    }
}
