/*
 * Mutable bean with only the default constructor, filled through setters; id stays 0 and kanji
 * null until they are set.
 */
package com.belmevex.janki.model.dictionary;

/**
 * One row of the RecentSearch table: the kanji id and the kanji.
 */
public class RecentSearch {
    private int id;
    private String kanji;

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
}
