/*
 * Callback receiving a position, an int choice and an input string together.
 */
package com.belmevex.janki.listener.exam;

public interface GrammarAnalysCallback {
    void execute(int position, int choice, String input);
}
