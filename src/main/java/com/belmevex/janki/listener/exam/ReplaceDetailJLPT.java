/*
 * Callback whose onReplace method receives a single boolean imageFail flag.
 */
package com.belmevex.janki.listener.exam;

public interface ReplaceDetailJLPT {
    void onReplace(boolean imageFail);
}
