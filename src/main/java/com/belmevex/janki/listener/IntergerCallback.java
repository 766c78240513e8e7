/*
 * One-method interface; UnZipTask sends its 0 to 100 progress percentage through it.
 */
package com.belmevex.janki.listener;

/**
 * Receives an int value, e.g. a position.
 */
public interface IntergerCallback {
    void execute(int value);
}
