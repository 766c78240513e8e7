/*
 * Two-method callback: a score out of a total, and a state string with style.
 */
package com.belmevex.janki.listener.exam;

public interface OnListener {
    void score(int score, int total);

    void state(String state, int style);
}
