/*
 * Mutable pair of ints, kanji and question, set at construction and changeable through setters; no
 * range checks are made, so negative values are stored unchanged.
 */
package com.belmevex.janki.model;

public class HeaderQuizResult {
    private int kanji;
    private int question;

    public HeaderQuizResult(int kanji, int question) {
        this.kanji = kanji;
        this.question = question;
    }

    public int getKanji() {
        return kanji;
    }

    public int getQuestion() {
        return question;
    }

    public void setKanji(int kanji) {
        this.kanji = kanji;
    }

    public void setQuestion(int question) {
        this.question = question;
    }
}
