/*
 * Runs a background looper that fetches urls one at a time. queueJlptList records the latest url
 * for a position in a concurrent map and sends the position as a message. handleRequest downloads
 * it on the looper thread with GetDataHelper.get and posts the result to the response handler,
 * where the listener runs. The map is shared by the caller's thread, the worker and the response
 * handler. start must be called first; until the looper is ready, requests only wait in the map.
 */
package com.belmevex.janki.helper;

import android.os.Handler;
import android.os.HandlerThread;

import com.belmevex.janki.view.svgview.MyHandlerMessage;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;


/**
 * Fetches JLPT test lists on its own thread. Pending requests are keyed by position, only the
 * latest url per position is kept, and each body (null on failure) is posted through the response
 * handler.
 */
public class HandlerThreadJLPT extends HandlerThread {

    private static final String TAG = "HandlerThreadJLPT";
    private static final int MESSAGE_JLPT = 124;

    private Handler mRequestHandler;
    private final Handler mResponseHandler;
    private final ConcurrentMap<Integer, String> mRequestMap = new ConcurrentHashMap<>();
    private HandlerJLPTListener mHandlerListener;

    public HandlerThreadJLPT(Handler responseHandler) {
        super(TAG);
        mResponseHandler = responseHandler;
    }

    @Override
    protected void onLooperPrepared() {
        mRequestHandler = new MyHandlerMessage(msg -> {
            // msg.obj carries the position, not the url, so the url is read from the map when the
            // message runs and the latest put wins.
            if (msg.what == MESSAGE_JLPT) handleRequest((Integer) msg.obj);
        });
        // urls queued before the looper was ready are sent now
        for (Integer position : mRequestMap.keySet())
            mRequestHandler.obtainMessage(MESSAGE_JLPT, position).sendToTarget();
    }

    public void queueJlptList(int position, String url) {
        if (url == null || url.isEmpty()) {
            mRequestMap.remove(position);
        } else {
            // A second url for the same position replaces the first. Both messages may still run,
            // and the stale result is dropped when it returns. A null or empty url cancels the
            // position instead.
            mRequestMap.put(position, url);
            if (mRequestHandler != null)
                mRequestHandler.obtainMessage(MESSAGE_JLPT, position).sendToTarget();
        }
    }

    private void handleRequest(final Integer position) {
        final String url = mRequestMap.get(position);
        // A position that was removed or cleared in the meantime is skipped without a download.
        if (url == null) return;
        final String result = GetDataHelper.get(url);
        mResponseHandler.post(() -> {
            // a newer url for the same position makes this result stale
            if (!url.equals(mRequestMap.get(position))) return;
            // The entry is removed only when it still holds this url, so a newer pending url stays
            // queued.
            mRequestMap.remove(position);
            if (mHandlerListener != null) mHandlerListener.onSuccess(position, result);
        });
    }

    public void clearQueue() {
        // Drops messages not yet handled and all pending urls. A download already running still
        // finishes, but its result finds no map entry and is discarded.
        if (mRequestHandler != null) mRequestHandler.removeMessages(MESSAGE_JLPT);
        mRequestMap.clear();
    }

    public void setHandlerListener(HandlerJLPTListener listener) {
        this.mHandlerListener = listener;
    }

    public interface HandlerJLPTListener {
        void onSuccess(int position, String body);
    }
}
