/*
 * Mutable holder for five strings: w, p, hanviet and mean, laid out as in ExampleWordKunyomi and
 * ExampleWordOnyomi, plus jsonExample stored alongside them. All five are set by the constructor
 * and returned exactly as stored.
 */
package com.belmevex.janki.model;

public class ItemKanjiExampleObject {

    private String w;
    private String p;
    private String hanviet;
    private String mean;
    private String jsonExample;

    /**
     * All five parameters are Strings in the fixed order w, p, hanviet, mean, jsonExample;
     * swapping two still compiles, so callers must match this order.
     */
    public ItemKanjiExampleObject(String w, String p, String hanviet, String mean, String jsonExample) {
        this.w = w;
        this.p = p;
        this.hanviet = hanviet;
        this.mean = mean;
        this.jsonExample = jsonExample;
    }

    public String getHanviet() {
        return hanviet;
    }

    public String getJsonExample() {
        return jsonExample;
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

    public void setJsonExample(String jsonExample) {
        this.jsonExample = jsonExample;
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
