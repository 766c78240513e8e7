/*
 * Plain bean with only the default constructor: callers create it empty and fill each column
 * through its setter, so any column not set reads 0 or null. The getters return the stored text
 * unchanged, with no trimming or null checks.
 */
package com.belmevex.janki.model.dictionary;

/**
 * One kanji suggestion of the dictionary search, read from the id, kanji, hanviet and mean
 * columns.
 */
public class SuggestDictionary {
    private int id;
    private String kanji;
    private String hanviet;
    private String mean;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKanji() {
        return kanji;
    }

    public void setKanji(String kanji) {
        this.kanji = kanji;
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
