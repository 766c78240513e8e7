/*
 * One-method interface, so a lambda can implement it.
 */
package com.belmevex.janki.listener;

import com.belmevex.janki.model.word.KanjiJSONObject;

/**
 * Receives the result of a kanji search.
 */
public interface KanjiSearchCallback {
    void execute(KanjiJSONObject result);
}
