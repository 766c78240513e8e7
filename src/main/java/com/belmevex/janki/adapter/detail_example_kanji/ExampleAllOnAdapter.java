/*
 * Shows one row per onyomi reading, and each row embeds a vertical list of that reading's example
 * words. onBindViewHolder walks the reading's values and reads the examples under the first M
 * entry of each. It collects those with non-empty content, transcription and meaning into a new
 * list of JsonExampleKunOn, the same model the kunyomi side uses. The view holder then installs a
 * fresh SubItemExampleOnAdapter on the row's nested RecyclerView. It supplies the speech engine
 * and kanji from this adapter, along with the report callback and the two ids.
 */
package com.belmevex.janki.adapter.detail_example_kanji;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.listener.ReportKanjiCallback;
import com.belmevex.janki.model.JsonExampleKunOn;
import com.belmevex.janki.model.on.OnyomiObject;

import java.util.ArrayList;
import java.util.List;

public class ExampleAllOnAdapter extends RecyclerView.Adapter<ExampleAllOnAdapter.ExampleAllOnViewHolder>{

    private final List<OnyomiObject> onyomiObjects;
    private final Activity activity;
    private final TextToSpeech textToSpeech;
    private final int id, id_user;
    private final String kanji;
    private final ReportKanjiCallback reportKanjiListener;
    public ExampleAllOnAdapter(Activity activity, List<OnyomiObject> onyomiObjects, TextToSpeech textToSpeech, String kanji, ReportKanjiCallback reportKanjiListener, int id, int id_user) {
        this.activity = activity;
        this.onyomiObjects = onyomiObjects;
        this.textToSpeech = textToSpeech;
        this.kanji = kanji;
        this.reportKanjiListener = reportKanjiListener;
        this.id = id;
        this.id_user = id_user;
    }

    @NonNull
    @Override
    public ExampleAllOnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the same row layout as the kunyomi adapter, and the holder expects it to contain
        // rv_all_example.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_example_all_word_on, parent, false);
        return new ExampleAllOnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExampleAllOnAdapter.ExampleAllOnViewHolder holder, int position) {
        OnyomiObject onyomiObject = onyomiObjects.get(position);
        List<JsonExampleKunOn> onList = new ArrayList<>();
        for (int i = 0; i < onyomiObject.getValues().size(); i++) {
            // get(0) assumes every value has at least one M entry and throws on an empty one. A
            // null examples object or a null value list skips the value instead.
            if (onyomiObject.getValues().get(i).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples() != null) {
                if (onyomiObject.getValues().get(i).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues() != null) {
                    for (int j = 0; j < onyomiObject.getValues().get(i).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues().size(); j++) {
                        String mean = onyomiObject.getValues().get(i).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues().get(j).getNameValuePairs().getMean();
                        String transcription = onyomiObject.getValues().get(i).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues().get(j).getNameValuePairs().getTranscription();
                        String content = onyomiObject.getValues().get(i).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues().get(j).getNameValuePairs().getContent();
                        // Entries with any empty field are left out of the nested list, and a null
                        // transcription or mean throws NullPointerException from isEmpty.
                        if (!transcription.isEmpty() && !mean.isEmpty() & !content.isEmpty()) {
                            onList.add(new JsonExampleKunOn(
                                    content,
                                    transcription,
                                    mean));
                        }
                    }
                }
            }
        }

        // The ids are passed as id_user then id to match the parameter order of setData.
        holder.setData(onList, activity, reportKanjiListener, id_user, id);
    }

    @Override
    public int getItemCount() {
        return onyomiObjects.size();
    }

    /**
     * Inner rather than static, so setData can reach textToSpeech and kanji on the outer adapter.
     */
    public class ExampleAllOnViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView exampleAllOn;
        /**
         * The pool belongs to this holder alone and lets the nested list reuse its own item views
         * after the adapter is swapped on rebind.
         */
        private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

        public ExampleAllOnViewHolder(@NonNull View itemView) {
            super(itemView);
            exampleAllOn = itemView.findViewById(R.id.rv_all_example);
        }

        public void setData(List<JsonExampleKunOn> jsonExampleOnKunList,
                            Activity activity,
                            ReportKanjiCallback reportKanjiListener, int id_user, int id) {
            // The layout manager takes the Activity as its context here, and a new one is set on
            // every bind.
            exampleAllOn.setLayoutManager(new LinearLayoutManager(activity));
            exampleAllOn.setHasFixedSize(true);
            exampleAllOn.setAdapter(new SubItemExampleOnAdapter(activity, jsonExampleOnKunList, textToSpeech, kanji, reportKanjiListener, id_user, id));
            exampleAllOn.setRecycledViewPool(viewPool);

        }
    }
}
