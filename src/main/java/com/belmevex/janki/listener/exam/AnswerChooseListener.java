/*
 * Single-method callback taking three int positions and an isFavorite flag.
 */
package com.belmevex.janki.listener.exam;

public interface AnswerChooseListener {
    void execute(int position, int questionPosition, int index, boolean isFavorite);
}
