package com.mannan.translateapi;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Small stand-in written for this project; replaces TranslateAPI (com.mannan.translateapi).
 * The constructor starts the request at once, over OkHttp on a background thread:
 * <pre>
 * GET https://translate.googleapis.com/translate_a/single?client=gtx&amp;sl=&lt;from&gt;&amp;tl=&lt;to&gt;&amp;dt=t&amp;q=&lt;URL-encoded text&gt;
 * </pre>
 * The answer is a JSON array whose element 0 lists the translated pieces:
 * <pre>
 * [[["translated piece","original piece",...],["next piece","...",...]],...]
 * </pre>
 * The translation is every [0][i][0] joined in order. The listener gets onSuccess(translation), or
 * onFailure(message) for a network error, an HTTP error status or an answer of another shape, on
 * the main thread; without a listener the result is dropped.
 */
public class TranslateAPI {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private TranslateListener listener;

    public TranslateAPI(String langFrom, String langTo, String text) {
        String url;
        try {
            url = "https://translate.googleapis.com/translate_a/single?client=gtx&sl=" + langFrom
                    + "&tl=" + langTo + "&dt=t&q=" + URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    deliver(null, e.toString());
                    return;
                }
                if (!response.isSuccessful()) {
                    deliver(null, "HTTP " + response.code());
                    return;
                }
                try {
                    JSONArray pieces = new JSONArray(body).getJSONArray(0);
                    StringBuilder translation = new StringBuilder();
                    for (int i = 0; i < pieces.length(); i++) {
                        translation.append(pieces.getJSONArray(i).getString(0));
                    }
                    deliver(translation.toString(), null);
                } catch (JSONException e) {
                    deliver(null, e.toString());
                }
            }
        });
    }

    public void setTranslateListener(TranslateListener listener) {
        this.listener = listener;
    }

    private void deliver(String translation, String error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (translation != null) {
                listener.onSuccess(translation);
            } else {
                listener.onFailure(error);
            }
        });
    }

    /** Receives the translation or the reason it failed, on the main thread. */
    public interface TranslateListener {

        void onSuccess(String translatedText);

        void onFailure(String errorText);
    }
}
