/*
 * Plain bean with only the default constructor: every field starts null and is filled through its
 * setter. FavItemList's constructor is one caller that sets all five. Values are stored as given,
 * with no trimming or null checks.
 */
package com.belmevex.janki.model.fav;

/**
 * A favourite kanji as read from the kanji table: the kanji, its kun and on readings, Han-Viet
 * reading and meaning.
 */
public class FavItem {
    private String kanji;
    private String kun;
    private String on;
    private String hanviet;
    private String mean;

    public String getKanji() {
        return kanji;
    }

    public void setKanji(String kanji) {
        this.kanji = kanji;
    }

    public String getKun() {
        return kun;
    }

    public void setKun(String kun) {
        this.kun = kun;
    }

    public String getOn() {
        return on;
    }

    public void setOn(String on) {
        this.on = on;
    }

    public String getHanviet() {
        return hanviet;
    }

    public void setHanviet(String hanviet) {
        this.hanviet = hanviet;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }
}
