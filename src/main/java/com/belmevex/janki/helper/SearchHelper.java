/*
 * Runs a dictionary search off the main thread. doInBackground posts the search type, query and
 * limit as form fields to the search endpoint and parses the JSON reply into the caller's class
 * with Gson. For word results it fills gaps with a translation from GetGoogleTranslateHelper.
 * onPreExecute fires an optional callback before the work starts, and onPostExecute hands the
 * result to the setter-registered callback that matches its runtime type. The setters must be
 * called before execute so the callback is in place when the result arrives.
 */
package com.belmevex.janki.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.belmevex.janki.listener.ExampleSearchCallback;
import com.belmevex.janki.listener.KanjiSearchCallback;
import com.belmevex.janki.listener.VoidCallback;
import com.belmevex.janki.listener.WordCallback;
import com.belmevex.janki.model.dictionary.GoogleTranslateJSONObject;
import com.belmevex.janki.model.word.ExampleJSONObject;
import com.belmevex.janki.model.word.KanjiJSONObject;
import com.belmevex.janki.model.word.WordJSONObject;
import com.belmevex.janki.multi_language.LocaleManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SearchHelper<T> extends AsyncTask<String, Void, T> {
    static final String URL_SEARCH = "https://rs.mazii.net/api/search";

    private final OkHttpClient client;
    /**
     * Gson target type; because onPostExecute dispatches on the parsed object's class, this also
     * decides which callback can receive the result.
     */
    private final Class<T> clazz;
    private final VoidCallback onPreExecute;
    private WordCallback wordCallback;
    private KanjiSearchCallback kanjiSearchCallback;
    private ExampleSearchCallback exampleCallback;
    private Context context;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (onPreExecute != null) {
            onPreExecute.execute();
        }
    }

    public SearchHelper(VoidCallback onPreExecute, Context context, Class<T> clazz) {
        this.onPreExecute = onPreExecute;
        this.client = new OkHttpClient();
        this.clazz = clazz;
        this.context = context;
    }

    @Override
    protected T doInBackground(String... strings) {
        // The arguments must hold at least three entries: search type, raw query, and the limit
        // string sent as the form field; fewer throws an index error.
        String mType = strings[0];
        String query = StringHelper.convertWordQuery(strings[1], context);
        // If LanguageHelper judges the converted text to be English, the original input is sent
        // instead of the StringHelper conversion.
        if (LanguageHelper.isEnglish(query)) {
            query = strings[1];
        }
        if (NetworkHelper.isNetWork(context)) {
            String dict;
            String defaultLanguage = LocaleManager.getLanguagePref(context);
            // Picks the dictionary code from the saved language preference, e.g. "vi" gives
            // "javi"; any value not listed falls back to "jaen".
            switch (defaultLanguage) {
                case "ko": dict = "jako"; break;
                case "vi": dict = "javi"; break;
                case "zh-CN": dict = "jacn"; break;
                case "zh-TW": dict = "jatw"; break;
                default: dict = "jaen"; break;
            }
            // kanji search uses the English dictionary unless the language is Vietnamese
            if (mType.equals("kanji") && !dict.equals("javi")) dict = "jaen";
            Request.Builder requestBuilder = new Request.Builder().url(URL_SEARCH).header("Content-Type", "application/json; charset=UTF-8");
            requestBuilder.post(new FormBody.Builder().add("dict", dict).add("type", mType).add("query", query).add("limit", strings[2]).add("page", "1").build());

            Request request = requestBuilder.build();
            Object result = null;
            try {
                // A network or JSON failure is only logged and leaves result null, which sends the
                // search to the translation fallback below.
                Response response = client.newCall(request).execute();
                if (response.body() != null) {
                    String jsonBody = response.body().string();
                    Gson gson = new Gson();
                    result = gson.fromJson(jsonBody, clazz);
                }
            } catch (IOException | JsonSyntaxException e) {
                e.printStackTrace();
            }

            if (result instanceof WordJSONObject) {
                WordJSONObject dataList = (WordJSONObject) result;

                // An empty or missing word list is replaced wholesale by a translation converted
                // into a word object; if the translation call returns null, the empty result is
                // kept.
                if (dataList.getData() == null || dataList.getData().isEmpty()) {
                    GoogleTranslateJSONObject obj = GetGoogleTranslateHelper.getGoogleTranslate("ja", LocaleManager.getLanguagePref(context), query);
                    if(obj != null){
                        result = GetGoogleTranslateHelper.convertGoogleTranslate2Word( obj, query);
                    }
                }else{
                    // sort list dựa trên độ chính xác của search
                    dataList.sortAndCheckMatches(query);
                    // A non-empty list with no matching entry keeps all its entries and gets the
                    // translated entry inserted at index 0 so it appears first.
                    if (!dataList.isHasMatchesWord()) {
                        GoogleTranslateJSONObject obj = GetGoogleTranslateHelper.getGoogleTranslate("ja", LocaleManager.getLanguagePref(context), query);
                        if(obj != null){
                            dataList.getData().add(0, GetGoogleTranslateHelper.convertGoogleTranslate2Datum(obj, query));
                        }
                    }
                }
            }

            // Covers a null body or a failed request or parse, whatever clazz was; the fallback is
            // always a word object, which onPostExecute passes only to wordCallback.
            if (result == null) {
                GoogleTranslateJSONObject obj = GetGoogleTranslateHelper.getGoogleTranslate("ja", LocaleManager.getLanguagePref(context), query);
                if(obj != null){
                    result = GetGoogleTranslateHelper.convertGoogleTranslate2Word( obj, query);
                }
            }
            return (T) result;
        }
        // Offline, no request is made and null is returned, so onPostExecute matches no type and
        // calls no callback.
        return null;
    }

    @Override
    protected void onPostExecute(T dataList) {
        super.onPostExecute(dataList);
        // A result whose type has no registered callback is dropped without notice.
        if (dataList instanceof WordJSONObject && wordCallback != null) {
            wordCallback.execute((WordJSONObject) dataList);
        } else if (dataList instanceof KanjiJSONObject && kanjiSearchCallback != null) {
            kanjiSearchCallback.execute((KanjiJSONObject) dataList);
        } else if (dataList instanceof ExampleJSONObject) {
            if (exampleCallback != null) {
                exampleCallback.execute((ExampleJSONObject) dataList);
            }
        }
        // Clearing the context after delivery releases the reference the task held during the
        // search.
        context = null;
    }

    public void setExampleCallback(ExampleSearchCallback exampleCallback) {
        this.exampleCallback = exampleCallback;
    }

    public void setKanjiSearchCallback(KanjiSearchCallback kanjiSearchCallback) {
        this.kanjiSearchCallback = kanjiSearchCallback;
    }

    public void setWordCallback(WordCallback wordCallback) {
        this.wordCallback = wordCallback;
    }
}
