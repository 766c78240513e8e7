/*
 * Fetches example sentences for a list of example ids and shows them in a RecyclerView.
 * onPreExecute hides the container layout and builds a GET request whose URL embeds the ids as a
 * JSON-style array, doInBackground fills grammarExampleList from the parsed reply, and
 * onPostExecute binds that list to a new adapter and shows the container again. The String result
 * is always empty and carries no data; the list field is what passes between threads. Failures are
 * logged and leave the list empty, so the view is still shown, with no rows.
 */
package com.belmevex.janki.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.adapter.GrammarExampleAdapter;
import com.belmevex.janki.model.grammar.GrammarExample;
import com.belmevex.janki.model.grammar.GrammarExampleJSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetGrammarExample extends AsyncTask<String, Void, String> {
    private final String example;
    private List<GrammarExample> grammarExampleList;
    private final Context context;
    private final RecyclerView recyclerView;
    private final TextToSpeech textToSpeech;
    private final RelativeLayout relativeLayout;
    private final boolean isVietNamese;
    private Request request;
    private OkHttpClient client;

    public GetGrammarExample(Context context,String example, RecyclerView recyclerView,
                             TextToSpeech textToSpeech, RelativeLayout relativeLayout, boolean isVietNamese) {
        this.context = context;
        this.example = example;
        this.recyclerView = recyclerView;
        this.textToSpeech = textToSpeech;
        this.relativeLayout = relativeLayout;
        this.isVietNamese = isVietNamese;
        this.grammarExampleList = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.client = new OkHttpClient();
        this.request = new Request.Builder()
                .url(urlExample(example))
                .build();
        // Hidden while loading; onPostExecute makes it visible again whatever the outcome.
        relativeLayout.setVisibility(View.GONE);
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            Response response = client.newCall(request).execute();
            if (response.body() != null) {
                String jsObj = response.body().string();
                GrammarExampleJSONObject object = new Gson().fromJson(jsObj, GrammarExampleJSONObject.class);
                // A malformed body throws from Gson, and that is caught below together with
                // IOException.
                if (object != null && object.getResults() != null && !object.getResults().isEmpty()) {
                    for (int i = 0; i < object.getResults().size(); i++) {
                        String mean = object.getResults().get(i).getSource().getMean();
                        if(mean!=null){
                            // Newlines become spaces here, so the lines of a meaning stay
                            // separated by a space after trimming.
                            mean=mean.trim().replaceAll("\n"," ");
                        }
                        String content = object.getResults().get(i).getSource().getContent();
                        String trans = object.getResults().get(i).getSource().getTranscription();
                        grammarExampleList.add(new GrammarExample(mean, content, trans));
                    }
                }
            }
        }catch (IOException | JsonParseException e){
                e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
            // A new adapter and layout manager are set on every run, replacing whatever the
            // RecyclerView showed before.
            GrammarExampleAdapter grammarExampleAdapter = new GrammarExampleAdapter(context, grammarExampleList, textToSpeech, isVietNamese);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(grammarExampleAdapter);
            relativeLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Turns an id list string into a quoted JSON array: "[12, 34]" loses its brackets to "12, 34",
     * splits into "12" and " 34", builds ["12"," 34", drops the trailing comma, closes the
     * bracket, and finally strips all whitespace to give ["12","34"]. An empty string gives [""].
     */
    private String urlExample(String ids){
        String bareIds = ids.replace("[","").replace("]","");
        StringBuilder idArray= new StringBuilder("[");
        for(String id : bareIds.split(",")){
            idArray.append("\"").append(id).append("\",");
        }
        // Removes the comma left after the last id; when the split produced at least one piece,
        // the last character is that comma.
        idArray = new StringBuilder(idArray.substring(0, idArray.length() - 1)).append("]");
        return String.format("https://dictionary.example/api/list_examples/%s",idArray.toString().replaceAll("\\s+",""));
    }
}
