/*
 * One-method interface; JavaScriptInterface passes the page's position values through it unparsed.
 */
package com.belmevex.janki.listener;

/**
 * Receives a text selected in a web page and its position values, all as strings.
 */
public interface TextSelectCallback {
    void execute(String text, String left, String top, String right, String bottom);
}
