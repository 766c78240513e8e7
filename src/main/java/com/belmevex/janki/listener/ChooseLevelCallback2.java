/*
 * One-method interface; the position comes first, then the title.
 */
package com.belmevex.janki.listener;

/**
 * Receives the position and title of the chosen level.
 */
public interface ChooseLevelCallback2 {
    void onCallback(int level, String titleLevel);
}
