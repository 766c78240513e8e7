/*
 * Callback passing a word, an int index and an isLongClick flag.
 */
package com.belmevex.janki.listener.exam;

public interface NumberAnswerListener {
    void execute(String word, int index, boolean isLongClick);
}
