/*
 * Runs one HTTP GET. execute(url) runs doInBackground off the main thread, which calls the static
 * get. onPostExecute then passes the body, or null, to the callback on the main thread. get is
 * also called directly by code that already runs on a worker thread.
 */
package com.belmevex.janki.helper;

import android.os.AsyncTask;

import com.belmevex.janki.listener.StringCallback;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GETs the url it is executed with and hands the body to the callback on the main thread, or null
 * when the request fails.
 */
public class GetDataHelper extends AsyncTask<String, Void, String> {

    private final StringCallback callback;

    public GetDataHelper(StringCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... urls) {
        // Only the first url is fetched; any further arguments are ignored.
        return get(urls[0]);
    }

    /**
     * Body of a GET of url, or null when the request fails.
     */
    public static String get(String url) {
        // Builds a new OkHttpClient on each call, and try-with-resources closes the response. A
        // status outside 200–299, a missing body, or any exception, including a malformed url, all
        // give null.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        callback.execute(result);
    }
}
