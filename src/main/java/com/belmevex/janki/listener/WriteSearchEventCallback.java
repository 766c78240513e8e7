/*
 * Three abstract methods, so no lambda fits; implementers handle search, word choice and
 * backspace.
 */
package com.belmevex.janki.listener;

/**
 * Receives the actions of the handwriting search panel.
 */
public interface WriteSearchEventCallback {
    void onSearch(String text);

    void onSelectWord(String kanji);

    void onBackspace();
}
