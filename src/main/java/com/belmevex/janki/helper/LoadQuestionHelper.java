/*
 * Two public constructors pick the mode through the private one: the one-argument form sets
 * isExam, the eight-argument form clears it, and isExam then decides which of the two leading
 * booleans passed to StringHelper is true. The order is onPreExecute on the main thread,
 * doInBackground on a worker, onPostExecute on the main thread; each instance runs once.
 */
package com.belmevex.janki.helper;

import android.os.AsyncTask;

import com.belmevex.janki.listener.StringCallback;
import com.belmevex.janki.listener.VoidCallback;
import com.belmevex.janki.listener.exam.PhoneticCallback;

/**
 * Marks up a question's HTML off the main thread: Japanese words become dictionary links
 * (class 'dicWin'), with furigana in the practice form. Executed with (html, flag); flag "1"
 * leaves the answer choices out of the analysed text. The result goes to the callback on the main
 * thread; onPre runs first on the main thread.
 */
public class LoadQuestionHelper extends AsyncTask<String, Void, String> {

    private final VoidCallback onPre;
    private final StringCallback onResult;
    private final PhoneticCallback phoneticCallback;
    private final int currentQues;
    private final boolean isShowReading;
    private final String rendaku;
    private final boolean isInit;
    private final boolean isExam;

    /**
     * The exam form: links only, no furigana.
     */
    public LoadQuestionHelper(StringCallback onResult) {
        this(null, onResult, null, 0, false, null, false, 0, true);
    }

    public LoadQuestionHelper(VoidCallback onPre, StringCallback onResult, PhoneticCallback phoneticCallback, int currentQues,
                              boolean isShowReading, String rendaku, boolean isInit, int levelJLPT) {
        // Practice form: isExam is false, so StringHelper gets false then true for its two leading
        // flags.
        this(onPre, onResult, phoneticCallback, currentQues, isShowReading, rendaku, isInit, levelJLPT, false);
    }

    private LoadQuestionHelper(VoidCallback onPre, StringCallback onResult, PhoneticCallback phoneticCallback, int currentQues,
                               boolean isShowReading, String rendaku, boolean isInit, int levelJLPT, boolean isExam) {
        this.onPre = onPre;
        this.onResult = onResult;
        this.phoneticCallback = phoneticCallback;
        this.currentQues = currentQues;
        this.isShowReading = isShowReading;
        this.rendaku = rendaku;
        this.isInit = isInit;
        this.isExam = isExam;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the worker starts, so onPre may touch views; a null onPre
        // is skipped.
        if (onPre != null) onPre.execute();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Examples: execute(html) and execute(html, "0") give false, execute(html, "1") gives
        // true; the constant-first equals also copes with a null second argument.
        boolean isExamReview = strings.length > 1 && "1".equals(strings[1]);
        return StringHelper.getHtmlFuriganaSentence(strings[0], isExam, !isExam, isExamReview, phoneticCallback,
                currentQues, isShowReading, rendaku, isInit, currentQues);
    }

    @Override
    protected void onPostExecute(String result) {
        // A null onResult drops the result.
        if (onResult != null) onResult.execute(result);
    }
}
