/*
 * One-shot AsyncTask: execute(sentence) converts on a worker thread, onPostExecute delivers on the
 * main thread, and each instance can run only once.
 */
package com.belmevex.janki.helper;

import android.os.AsyncTask;

import com.belmevex.janki.listener.StringCallback;

/**
 * Marks up a test sentence off the main thread: its kanji and katakana words become tappable
 * dictionary links (class "dicWin"), the underlined word included. The HTML goes to the callback
 * on the main thread.
 */
public class LoadExcessQuestionHelper extends AsyncTask<String, Void, String> {

    private final StringCallback callback;

    public LoadExcessQuestionHelper(StringCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        // Only strings[0] is read, so execute needs at least one argument; every other option is
        // passed as false, null or 0.
        return StringHelper.getHtmlFuriganaSentence(strings[0], false, false, false, null, 0,
                false, null, false, 0);
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback != null) callback.execute(result);
    }
}
