/*
 * Two strings with getters only. The caller decides which role each half plays, and neither is
 * checked for null.
 */
package com.belmevex.janki.model.word;

/**
 * A word and the name paired with it: a conjugation label and its form, or a kanji word and its
 * reading.
 */
public class VerbObj {
    private String word;
    private String name;

    public VerbObj(String word, String name) {
        this.word = word;
        this.name = name;
    }

    public String getWord() {
        return word;
    }

    public String getName() {
        return name;
    }
}
