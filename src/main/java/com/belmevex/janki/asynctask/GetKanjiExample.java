/*
 * Parses a JSON array string of kanji reading examples into JsonExampleKunOn objects off the main
 * thread. An optional callback runs on the main thread before parsing, and the finished list goes
 * to the list callback afterwards.
 */
package com.belmevex.janki.asynctask;

import android.os.AsyncTask;

import com.belmevex.janki.listener.ListCallBack;
import com.belmevex.janki.listener.VoidCallback;
import com.belmevex.janki.model.JsonExampleKunOn;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetKanjiExample extends AsyncTask<List<JsonExampleKunOn>,Void,List<JsonExampleKunOn>> {

    private VoidCallback onPreExecute;
    private final String example;

    public GetKanjiExample(ListCallBack listListener, VoidCallback onPreExecute, String example) {
        this.listListener = listListener;
        this.onPreExecute = onPreExecute;
        this.example = example;
    }

    private ListCallBack listListener;

    @Override
    protected List<JsonExampleKunOn> doInBackground(List<JsonExampleKunOn>... arrayLists) {
        List<JsonExampleKunOn> exampleArrayList=new ArrayList<>();
        try {
            // Each element must hold a nameValuePairs object with content, mean and transcription
            // strings; a missing key or bad JSON throws JSONException, and the examples parsed
            // before it are still returned.
            JSONArray jsonArray = new JSONArray(example);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object =jsonArray.getJSONObject(i).getJSONObject("nameValuePairs");
                String kunon = object.getString("content");
                String mean = object.getString("mean");
                String trans = object.getString("transcription");
                // The constructor takes content, transcription, then meaning, which differs from
                // the order the fields are read above.
                exampleArrayList.add(new JsonExampleKunOn(kunon,trans,mean));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return exampleArrayList;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(this.onPreExecute!=null){
            onPreExecute.execute();
        }
    }

    @Override
    protected void onPostExecute(List<JsonExampleKunOn> exampleList) {
        super.onPostExecute(exampleList);
        if(this.listListener!=null){
            listListener.execute(exampleList);
        }
    }

}
