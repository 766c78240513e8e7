/*
 * Callback reporting start through a single boolean result.
 */
package com.belmevex.janki.listener.exam;

public interface OnStart {
    void start(boolean result);
}
