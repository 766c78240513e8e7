/*
 * Callback with one no-argument method, showAnswer, that carries no data.
 */
package com.belmevex.janki.listener.exam;

public interface OnResult {
    void showAnswer();
}
