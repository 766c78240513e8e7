/*
 * Builds a new OkHttpClient for each task; try-with-resources closes the response once its body is
 * read into a string.
 */
package com.belmevex.janki.helper;

import android.os.AsyncTask;

import com.belmevex.janki.listener.StringCallback;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POSTs a ready-made "k=v&k=v" form body to the url and hands the answer to the callback on the
 * main thread, or null when the request fails.
 */
public class PostDataHelper extends AsyncTask<String, Void, String> {

    private final String url;
    private final StringCallback callback;

    public PostDataHelper(String url, StringCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... bodies) {
        // The body is sent exactly as given, so the caller must url-encode keys and values; with
        // no argument an empty body is posted.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), bodies.length > 0 ? bodies[0] : "");
        Request request = new Request.Builder().url(url).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A response body is returned whatever its status code; only an exception thrown
            // during the call or the body read gives null.
            return response.body().string();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // callback must not be null; it runs on the main thread.
        callback.execute(result);
    }
}
