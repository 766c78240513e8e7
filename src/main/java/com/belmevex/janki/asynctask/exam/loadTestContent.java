package com.belmevex.janki.asynctask.exam;

import android.os.AsyncTask;

import com.belmevex.janki.listener.StringCallback;
import com.belmevex.janki.listener.VoidCallback;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GETs the content of an old-form JLPT test from the url it is executed with and hands the body to
 * the callback on the main thread, or null when the request fails.
 */
public class loadTestContent extends AsyncTask<String, Void, String> {

    private final VoidCallback onPre;
    private final StringCallback onResult;

    public loadTestContent(VoidCallback onPre, StringCallback onResult) {
        this.onPre = onPre;
        this.onResult = onResult;
    }

    @Override
    protected void onPreExecute() {
        if (onPre != null) onPre.execute();
    }

    @Override
    protected String doInBackground(String... urls) {
        return get(urls[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        if (onResult != null) onResult.execute(result);
    }

    /**
     * Body of a GET of url, or null when the request fails.
     */
    public static String get(String url) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
