/*
 * Holds two optional callbacks and forwards each page event to its own one, dropping an event when
 * its text or its callback is null.
 */
package com.belmevex.janki.listener;

import android.webkit.JavascriptInterface;

/**
 * Bridge object added to a WebView as "JSInterface". The page calls
 * JSInterface.onHighlightClicked(text, left, top, right, bottom) when a highlighted word is tapped
 * and JSInterface.onTextSelected(text, left, top, right, bottom) when text is selected. Both run
 * on a WebView background thread. With the one-callback constructor both go to that callback.
 */
public class JavaScriptInterface {
    private final TextSelectCallback highlightCallback;
    private final TextSelectCallback selectCallback;

    public JavaScriptInterface(TextSelectCallback onSelect) {
        this(onSelect, onSelect);
    }

    public JavaScriptInterface(TextSelectCallback onHighlightClicked, TextSelectCallback onTextSelected) {
        this.highlightCallback = onHighlightClicked;
        this.selectCallback = onTextSelected;
    }

    @JavascriptInterface
    public void onHighlightClicked(String text, String left, String top, String right, String bottom) {
        if (highlightCallback != null && text != null) {
            // This runs on the bridge thread, so the callback must post to the main thread before
            // touching views; the four position strings are forwarded unparsed.
            highlightCallback.execute(text, left, top, right, bottom);
        }
    }

    @JavascriptInterface
    public void onTextSelected(String text, String left, String top, String right, String bottom) {
        if (selectCallback != null && text != null) {
            selectCallback.execute(text, left, top, right, bottom);
        }
    }
}
