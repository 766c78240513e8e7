/*
 * Mutable holder for four strings, kanji, hanviet, mean and parts, set at construction and
 * replaceable through setters; nothing is validated or derived, so values come back exactly as
 * stored.
 */
package com.belmevex.janki.model;

public class HeaderQuiz5 {
    private String kanji;
    private String hanviet;
    private String mean;
    private String parts;

    /**
     * All four parameters are Strings, so a swapped argument still compiles; callers must keep the
     * order kanji, hanviet, mean, parts.
     */
    public HeaderQuiz5(String kanji, String hanviet, String mean, String parts) {
        this.kanji = kanji;
        this.hanviet = hanviet;
        this.mean = mean;
        this.parts = parts;
    }

    public String getHanviet() {
        return hanviet;
    }

    public String getKanji() {
        return kanji;
    }

    public String getMean() {
        return mean;
    }

    public String getParts() {
        return parts;
    }

    public void setHanviet(String hanviet) {
        this.hanviet = hanviet;
    }

    public void setKanji(String kanji) {
        this.kanji = kanji;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public void setParts(String parts) {
        this.parts = parts;
    }
}
