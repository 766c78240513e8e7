/*
 * One-method interface; LoadQuestionHelper uses it to run code before its work.
 */
package com.belmevex.janki.listener;

/**
 * Called when something has finished.
 */
public interface VoidCallback {
    void execute();
}
