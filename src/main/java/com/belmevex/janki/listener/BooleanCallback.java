/*
 * One-method interface, so a lambda can implement it; UnZipTask reports through it.
 */
package com.belmevex.janki.listener;

/**
 * Receives a yes/no result.
 */
public interface BooleanCallback {
    void execute(boolean result);
}
