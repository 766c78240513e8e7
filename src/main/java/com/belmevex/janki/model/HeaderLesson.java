/*
 * Mutable holder: setChoose replaces the shown text, which stays a String even when it carries a
 * number.
 */
package com.belmevex.janki.model;

/**
 * Header row of the lesson list; choose is the text shown in it (the kanji count as a string).
 */
public class HeaderLesson {
    private String choose;

    public HeaderLesson(String choose) {
        this.choose = choose;
    }

    public String getChoose() {
        return choose;
    }

    public void setChoose(String choose) {
        this.choose = choose;
    }
}
