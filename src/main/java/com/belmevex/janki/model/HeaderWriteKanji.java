/*
 * Mutable holder; size is a plain int with no range check, so any value set is kept.
 */
package com.belmevex.janki.model;

/**
 * Header row of the write-kanji results, holding the number of kanji written.
 */
public class HeaderWriteKanji {
    private int size;

    public HeaderWriteKanji(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
