/*
 * Callback passing a word, a question position and an isGrammar flag.
 */
package com.belmevex.janki.listener.exam;

public interface WordReviewListener {
    void execute(String word, int questionPosition, boolean isGrammar);
}
