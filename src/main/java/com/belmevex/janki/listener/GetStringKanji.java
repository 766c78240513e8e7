/*
 * One-method interface; the kanji arrives as a String.
 */
package com.belmevex.janki.listener;

/**
 * Receives the kanji of a tapped example.
 */
public interface GetStringKanji {
    void getStringKanji(String kanji);
}
