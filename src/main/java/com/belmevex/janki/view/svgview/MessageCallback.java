/*
 * Callback that receives each Android Message passed on by a handler.
 */
package com.belmevex.janki.view.svgview;

import android.os.Message;

public interface MessageCallback {
    void execute(Message message);
}
