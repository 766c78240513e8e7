package com.belmevex.janki.asynctask.exam;

import android.os.AsyncTask;

import com.belmevex.janki.listener.StringCallback;
import com.belmevex.janki.listener.VoidCallback;

/**
 * GETs the content of a new-form JLPT test from the url it is executed with and hands the body to
 * the callback on the main thread, or null when the request fails.
 */
public class loadTestNewContent extends AsyncTask<String, Void, String> {

    private final VoidCallback onPre;
    private final StringCallback onResult;

    public loadTestNewContent(VoidCallback onPre, StringCallback onResult) {
        this.onPre = onPre;
        this.onResult = onResult;
    }

    @Override
    protected void onPreExecute() {
        if (onPre != null) onPre.execute();
    }

    @Override
    protected String doInBackground(String... urls) {
        return loadTestContent.get(urls[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        if (onResult != null) onResult.execute(result);
    }
}
