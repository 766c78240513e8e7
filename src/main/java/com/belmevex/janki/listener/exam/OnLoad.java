/*
 * Callback signalling completion through a single int result value.
 */
package com.belmevex.janki.listener.exam;

public interface OnLoad {
    void finished(int result);
}
