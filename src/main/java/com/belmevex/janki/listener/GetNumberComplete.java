/*
 * One-method interface; the count arrives as a plain int.
 */
package com.belmevex.janki.listener;

/**
 * Receives a number of completed items.
 */
public interface GetNumberComplete {
    void getNumberComplete(int number);
}
