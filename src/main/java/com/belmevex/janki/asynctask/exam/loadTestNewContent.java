/*
 * Subclass adding nothing: both callbacks go straight to loadTestContent, so pre-execute and
 * result handling are the same.
 */
package com.belmevex.janki.asynctask.exam;

import com.belmevex.janki.listener.StringCallback;
import com.belmevex.janki.listener.VoidCallback;

/**
 * GETs the content of a new-form JLPT test from the url it is executed with and hands the body to
 * the callback on the main thread, or null when the request fails: the same load as the old form's.
 */
public class loadTestNewContent extends loadTestContent {

    public loadTestNewContent(VoidCallback onPre, StringCallback onResult) {
        super(onPre, onResult);
    }
}
