/*
 * Runs grammar-analysis requests on its own looper thread and reports the results through the
 * caller's handler. queueAnalystGrammar stores the latest text per id in mRequestMap and sends the
 * id to mRequestHandler, which exists only once the thread has started and its looper is prepared.
 * handleRequest splits the text into chunks, posts each chunk as a form request, merges the
 * returned grammars and posts the outcome to mResponseHandler. A result is dropped if newer text
 * for the same id has arrived, and setHandlerListener must be called before any result is posted.
 */
package com.belmevex.janki.helper;

import android.os.Handler;
import android.os.HandlerThread;

import com.belmevex.janki.model.exam.GrammarJSONObject;
import com.belmevex.janki.view.svgview.MyHandlerMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HandlerThreadAnalystGrammar extends HandlerThread {

    private static final String TAG = "HandlerThreadAnalystGrammar";
    private static final String REQUEST_ANALYST_GRAMMAR = "https://grammar-service.example/api/gramanalys";
    private static final int MESSAGE_ANALYST_GRAMMAR = 123;
    private static final OkHttpClient client = new OkHttpClient();

    private Handler mRequestHandler;
    private final Handler mResponseHandler;
    /**
     * Maps each id to "grammarId()text". A queued message carries only the id, so the handler
     * always reads the latest text stored for it.
     */
    private final ConcurrentMap<Integer, String> mRequestMap = new ConcurrentHashMap<>();
    private final String language_grammar;
    private HandlerAnalystGrammarListener mHanderListener;

    public HandlerThreadAnalystGrammar(Handler responseHandler, String language_grammar) {
        super(TAG);
        mResponseHandler = responseHandler;
        // Maps the language code to the dictionary name sent with each request; any code not
        // listed falls back to grammar_en.
        switch (language_grammar) {
            case "zh-TW":
                this.language_grammar = "grammar_zh_tw";
                break;
            case "zh-CN":
                this.language_grammar = "grammar_zh_cn";
                break;
            case "vi":
                this.language_grammar = "grammar_vi";
                break;
            case "ru":
                this.language_grammar = "grammar_ru";
                break;
            case "fr":
                this.language_grammar = "grammar_fr";
                break;
            case "es":
                this.language_grammar = "grammar_es";
                break;
            default:
                this.language_grammar = "grammar_en";
                break;
        }
    }

    /**
     * Runs on this thread before its loop starts, so requests are handled off the caller's thread.
     */
    @Override
    protected void onLooperPrepared() {
        mRequestHandler = new MyHandlerMessage(msg -> {
            if (msg.what == MESSAGE_ANALYST_GRAMMAR) {
                Integer requestId = (Integer) msg.obj;
                handleRequest(requestId);
            }
        });
    }

    /**
     * Null or empty text removes the entry for id, so a pending message for it finds no data and
     * does nothing. If this is called before the looper is ready, the text is stored but no
     * message is sent.
     */
    public void queueAnalystGrammar(int id, Integer grammarId, String text) {
        if (text == null || text.isEmpty()) {
            mRequestMap.remove(id);
        } else {
            // handleRequest splits only at the first "()", so the text itself may contain "()".
            // Example: grammarId 7 with text "A()B" is stored as "7()A()B" and parsed back as 7
            // and "A()B".
            String data = grammarId + "()" + text;
            mRequestMap.put(id, data);
            if (mRequestHandler != null) {
                mRequestHandler.obtainMessage(MESSAGE_ANALYST_GRAMMAR, id).sendToTarget();
            }
        }
    }

    /**
     * Drops the request when its entry is gone, when the part before "()" is not a number or is 0,
     * or when the trimmed text is empty.
     */
    private void handleRequest(final Integer id) {
        if (id == null) return;
        final String data = this.mRequestMap.get(id);
        if (data == null || !data.contains("()")) return;

        String[] codeBoxIdAndStr = data.split("\\(\\)", 2);
        int grammarId = 0;
        try {
            grammarId = Integer.parseInt(codeBoxIdAndStr[0].trim());
        } catch (NumberFormatException e) {
            // grammarId stays 0 and the request is dropped below
        }

        String str = codeBoxIdAndStr[1].trim();
        if (grammarId == 0 || str.isEmpty()) return;

        // split the text into chunks of more than 100 chars, each ending at a Japanese full stop
        List<String> list = new ArrayList<>();
        int start = 0;
        int strLength = str.length();
        // Example: for 250 chars with full stops at indexes 120 and 240, the loop adds [0..120],
        // searches from 221, then adds [121..240]. Since 241 + 100 is not below 250, the loop ends
        // and the tail [241..249] is added. If no full stop follows start + 100, the rest goes out
        // as a single chunk.
        while (start + 100 < strLength) {
            int lastIndex = str.indexOf("。", start + 100);
            if (lastIndex == -1) break;
            list.add(str.substring(start, lastIndex + 1));
            start = lastIndex + 1;
        }
        if (start < strLength) {
            list.add(str.substring(start));
        }
        List<List<GrammarJSONObject.Grammar>> grammars = new ArrayList<>();
        // Held in an array so the lambda below can read the value; it becomes true once any chunk
        // returns JSON.
        final boolean[] hasData = {false};
        for (String text : list) {
            String strJson = getAnalyst(text, this.language_grammar);
            // A chunk whose request failed is skipped, so a partial result can still be delivered.
            if (strJson == null || strJson.isEmpty()) continue;

            GrammarJSONObject grammarJSONObject = new Gson().fromJson(strJson, GrammarJSONObject.class);
            grammars.addAll(grammarJSONObject.getGrammars());

            hasData[0] = true;
        }

        final GrammarJSONObject grammarJSONObject = new GrammarJSONObject();
        grammarJSONObject.setGrammars(grammars);
        final Integer finalGrammarId = grammarId;
        // Runs on the response handler's thread. A different stored text means a newer request
        // replaced this one, and the result is discarded. Otherwise the entry is removed and
        // onSuccess gets the merged grammars as JSON, or "" when no chunk returned data.
        mResponseHandler.post(() -> {
            if (mRequestMap.get(id) != null && !mRequestMap.get(id).equals(data)) return;
            mRequestMap.remove(id);
            mHanderListener.onSuccess(id, finalGrammarId, hasData[0] ? new Gson().toJson(grammarJSONObject) : "");
        });
    }

    /**
     * Removes only messages not yet handled; a request already running still posts its result.
     * Must be called after the looper is prepared, because mRequestHandler is null before then.
     */
    public void clearQueue() {
        mRequestHandler.removeMessages(MESSAGE_ANALYST_GRAMMAR);
    }

    /**
     * Returns the raw JSON only if it parses into a GrammarJSONObject with a grammars list. It
     * returns "" on an IOException, an unparsable body or a missing list, and null only when the
     * response has no body. handleRequest treats null and "" alike.
     */
    private String getAnalyst(String str, String language_grammar) {
        FormBody body = new FormBody.Builder()
                .add("dict", language_grammar)
                .add("text", str)
                .build();

        Request request = new Request.Builder()
                .url(REQUEST_ANALYST_GRAMMAR)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/json")
                .post(body)
                .build();

        try {
            Response response = client.newCall(request).execute();
            if (response.body() == null) return null;
            String strJson = response.body().string();

            GrammarJSONObject result = null;
            try {
                result = new Gson().fromJson(strJson, GrammarJSONObject.class);
            } catch (JsonSyntaxException ignored) {
            }
            if (result != null && result.getGrammars() != null) return strJson;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setHandlerListener(HandlerAnalystGrammarListener listener) {
        this.mHanderListener = listener;
    }

    /**
     * codeId is the id given to queueAnalystGrammar; strJson is the merged GrammarJSONObject as
     * JSON, or an empty string.
     */
    public interface HandlerAnalystGrammarListener {
        void onSuccess(int codeId, int grammarId, String strJson);
    }
}
