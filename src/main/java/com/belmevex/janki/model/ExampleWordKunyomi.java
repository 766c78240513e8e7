/*
 * Mutable holder for four strings, w, p, hanviet and mean, set together by the constructor and
 * individually by setters. Its layout matches ExampleWordOnyomi, but the classes share no
 * supertype, so values must be copied field by field between them.
 */
package com.belmevex.janki.model;

public class ExampleWordKunyomi {

    private String w;
    private String p;
    private String hanviet;
    private String mean;

    /**
     * Arguments are stored as given, unchecked; null stays null.
     */
    public ExampleWordKunyomi(String w, String p, String hanviet, String mean) {
        this.w = w;
        this.p = p;
        this.hanviet = hanviet;
        this.mean = mean;
    }

    public String getHanviet() {
        return hanviet;
    }

    public String getMean() {
        return mean;
    }

    public String getP() {
        return p;
    }

    public String getW() {
        return w;
    }

    public void setHanviet(String hanviet) {
        this.hanviet = hanviet;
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
}
