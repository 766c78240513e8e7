/*
 * Runs a named background HandlerThread whose request Handler is built only once its looper is
 * ready; clearQueue discards pending work on it, and the listener and response handler are kept as
 * given.
 */
package com.belmevex.janki.helper;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Word-lookup thread of the new-form JLPT review: results (the word's WordJSONObject JSON) are
 * reported through the listener on the response handler's thread. Nothing in the app queues a
 * lookup yet, so the thread only waits.
 */
public class HandlerThreadSearchHelper extends HandlerThread {

    private static final String TAG = "HandlerThreadSearchHelper";

    /**
     * Null until onLooperPrepared runs on the new thread after start(), so every use of it must
     * allow for null.
     */
    private Handler mRequestHandler;
    private final Handler mResponseHandler;
    private final Context context;
    private HandlerSearchListener mHandlerListener;

    public HandlerThreadSearchHelper(Handler responseHandler, Context context) {
        super(TAG);
        this.mResponseHandler = responseHandler;
        this.context = context;
    }

    @Override
    protected void onLooperPrepared() {
        mRequestHandler = new Handler(getLooper());
    }

    public void clearQueue() {
        // Passing null removes every pending callback and message of this handler; before the
        // looper is ready nothing can be queued, so the call does nothing.
        if (mRequestHandler != null) mRequestHandler.removeCallbacksAndMessages(null);
    }

    public void setHandlerListener(HandlerSearchListener listener) {
        this.mHandlerListener = listener;
    }

    public interface HandlerSearchListener {
        void onSuccess(int key, String vocab, String resultJson);
    }
}
