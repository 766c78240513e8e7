/*
 * One-method interface with no arguments; the host decides how to go back.
 */
package com.belmevex.janki.listener;

/**
 * Lets the camera screen ask its host activity to go back.
 */
public interface PictureTakenCallback {
    void onBack();
}
