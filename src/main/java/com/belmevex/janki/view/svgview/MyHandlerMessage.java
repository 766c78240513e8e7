/*
 * Android Handler that hands every message it processes to the MessageCallback supplied at
 * construction, on the handler's looper thread.
 */
package com.belmevex.janki.view.svgview;

import android.os.Handler;
import android.os.Message;

public class MyHandlerMessage extends Handler {
    private MessageCallback messageCallback;
    public MyHandlerMessage(MessageCallback messageCallback){
        this.messageCallback = messageCallback;
    }
    @Override
    public void handleMessage(Message message) {
        messageCallback.execute(message);
    }
}
