/*
 * One-method interface, so a lambda or method reference can implement it.
 */
package com.belmevex.janki.listener;

/**
 * Receives the level title chosen in the level list.
 */
public interface ChooseLevelCallback1 {
    void onCallback(String level);
}
