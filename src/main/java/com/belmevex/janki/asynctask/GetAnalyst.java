/*
 * Sends a sentence and a dictionary name as a form POST to a grammar-analysis endpoint and turns
 * the JSON reply into a flat list of Grammar items for a callback. The request is built on the
 * main thread in onPreExecute, sent synchronously in doInBackground, and the result is handed to
 * the ListGrammarCallback in onPostExecute. The reply's nested groups of entries are walked in
 * order, and each entry gives at most one Grammar, built from its title, category, level and first
 * usage. Network or parse failures end in an empty list rather than null.
 */
package com.belmevex.janki.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.belmevex.janki.listener.ListGrammarCallback;
import com.belmevex.janki.model.grammar.Grammar;
import com.belmevex.janki.model.grammar.GrammarJSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GetAnalyst extends AsyncTask<List<Grammar>, Void, List<Grammar>> {
    private final OkHttpClient client;
    private final String sentence,language_grammar;
    /**
     * Built in onPreExecute, which AsyncTask runs on the main thread before doInBackground, so it
     * is set by the time the call is made.
     */
    private Request request;
    private final ListGrammarCallback onPostExecute;
    private final List<Grammar> grammarList;
    /**
     * Shared across loop iterations; each entry with a title sets it to the text after the first
     * "=>", or to an empty string when there is none.
     */
    private String titleExplain;
    private static final String REQUEST_ANALYST_GRAMMAR = "https://dictionary.example/api/gramanalys";

    public GetAnalyst(String sentence, String language_grammar, ListGrammarCallback onPostExecute) {
        this.sentence = sentence;
        this.language_grammar = language_grammar;
        this.onPostExecute = onPostExecute;
        this.client = new OkHttpClient();
        this.grammarList = new ArrayList<>();
    }

    @Override
    protected final List<Grammar> doInBackground(List<Grammar>... model) {
        try {
            // Blocks this background thread until the reply arrives; a network failure throws
            // IOException and ends in the outer catch with an empty list.
            Response response = client.newCall(request).execute();
            String jsObj = response.body().string();
            GrammarJSONObject object = null;
            try{
                // Malformed JSON throws here, before object is assigned, so object stays null and
                // the check below returns an empty list.
                object = new Gson().fromJson(jsObj,GrammarJSONObject.class);
                if (object != null && object.getGrammars() != null && !object.getGrammars().isEmpty()){
                    // The grammar data is a list of lists: i picks a group and j an entry within
                    // it, and output follows that order.
                    for(int i = 0;i<object.getGrammars().size();i++){
                        for(int j = 0;j<object.getGrammars().get(i).size();j++){
                            String title;
                            if(object.getGrammars().get(i).get(j).getTitle()!=null){
                                if(object.getGrammars().get(i).get(j).getTitle().contains("=>")){
                                    // The limit of 2 splits only at the first "=>": "A=>B=>C"
                                    // gives title "A" and titleExplain "B=>C".
                                    String[] str = object.getGrammars().get(i).get(j).getTitle().split("=>",2);
                                    title= str[0];
                                    titleExplain=str[1];
                                }else{
                                    title= object.getGrammars().get(i).get(j).getTitle();
                                    titleExplain="";
                                }
                            }
                            else title = "";
                            String category = object.getGrammars().get(i).get(j).getCategory();
                            String level = object.getGrammars().get(i).get(j).getLevel();
                            // Only the first usage of each grammar entry is kept; an entry with no
                            // usages is skipped.
                            if (object.getGrammars().get(i).get(j).getUsages() == null
                                    || object.getGrammars().get(i).get(j).getUsages().isEmpty()) {
                                continue;
                            }
                            String synopsis = object.getGrammars().get(i).get(j).getUsages().get(0).getSynopsis();
                            String explain = object.getGrammars().get(i).get(j).getUsages().get(0).getExplain();
                            if(explain!=null){
                                // Surrounding whitespace is trimmed, then every remaining newline
                                // is deleted without putting a space in its place, so two lines
                                // run together into one word boundary-free string.
                                explain = explain.trim().replaceAll("\n","");
                            }
                            // The examples of the first usage are stored as their toString text,
                            // not as a list.
                            String examples = object.getGrammars().get(i).get(j).getUsages().get(0).getExamples().toString();
                            grammarList.add(new Grammar(title,titleExplain,category,level,synopsis,explain,examples));
                        }
                    }
                }
            }catch (JsonSyntaxException ex){
                Log.e("Gramanalys",""+ex.getMessage());
            }
            // A reply without a grammar list yields a fresh empty list; otherwise the accumulated
            // list is returned, which can still be empty if every entry lacked usages.
            if (object == null || object.getGrammars() == null) {
                return new ArrayList<>();
            } else return grammarList;
        }
        catch (IOException e) {
            e.printStackTrace();
            Log.e("Response",""+e.getMessage());
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The server receives the dictionary name as field dict and the sentence as field text,
        // form-encoded.
        RequestBody formBody = new FormBody.Builder()
                .add("dict", language_grammar)
                .add("text", sentence)
                .build();
        request = new Request.Builder()
                .url(REQUEST_ANALYST_GRAMMAR)
                .addHeader("Content-Type","application/x-www-form-urlencoded")
                .addHeader("Accept","application/json")
                .post(formBody)
                .build();
    }

    @Override
    protected void onPostExecute(List<Grammar> model) {
        super.onPostExecute(model);

        if(this.onPostExecute!=null){
            // Every return path of doInBackground gives a list, so on failure the callback
            // receives an empty list rather than null.
            onPostExecute.execute(model);
        }

    }
}
