/*
 * Callback carrying two ints, a question position and an answer position.
 */
package com.belmevex.janki.listener.exam;

public interface IntegerDoubleListener {
    void execute(int posQuestion, int posAnswer);
}
