/*
 * One-method interface, so a lambda can implement it.
 */
package com.belmevex.janki.listener;

import com.belmevex.janki.model.word.WordJSONObject;

/**
 * Receives the result of a word search.
 */
public interface WordCallback {
    void execute(WordJSONObject result);
}
