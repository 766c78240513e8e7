/*
 * Wraps one translation call in an RxJava Single. translate runs getSentencesTrans on the io
 * scheduler, switches to the main thread and calls the callback with the result and the original
 * text. Every subscription goes into one CompositeDisposable, so several translations may be in
 * flight at once and clear cancels all of them.
 */
package com.belmevex.janki.helper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Translates a text off the main thread with GetGoogleTranslateHelper and hands the result to the
 * callback on the main thread; a failed or empty translation is reported as "error".
 */
public class GetTranslateHelper {

    private final TranslateCallback callback;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * didYouMean is the label for a spelling suggestion; the translate answer read here carries
     * none, so it is not shown.
     */
    public GetTranslateHelper(TranslateCallback callback, String didYouMean) {
        this.callback = callback;
    }

    public void translate(String sl, String tl, String text) {
        compositeDisposable.add(Single.fromCallable(() -> {
                    String result = GetGoogleTranslateHelper.getSentencesTrans(sl, tl, text);
                    // A blank answer such as "  " also becomes "error", so the callback sees one
                    // failure value for both a null and an empty translation.
                    return result == null || result.trim().isEmpty() ? "error" : result;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callback.onResult(result, text),
                        throwable -> callback.onResult("error", text)));
    }

    /**
     * Drops the pending request, so its answer never reaches the callback.
     */
    public void clear() {
        // Unlike dispose, clear leaves the composite usable, so translate may be called again
        // afterwards.
        compositeDisposable.clear();
    }

    public interface TranslateCallback {
        void onResult(String result, String orig);
    }
}
