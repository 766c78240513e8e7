/*
 * One-method interface; PostDataHelper passes null through it when a request fails.
 */
package com.belmevex.janki.listener;

/**
 * Receives a string result.
 */
public interface StringCallback {
    void execute(String result);
}
