/*
 * Shows one row per kunyomi reading, and each row holds its own nested vertical list of example
 * words. On bind, onBindViewHolder flattens the reading's values into a fresh list of
 * JsonExampleKunOn entries. It keeps only examples whose content, transcription and meaning are
 * all non-empty, then hands that list to the view holder. The holder builds a new
 * SubItemExampleKunAdapter for the nested RecyclerView on every bind. It passes along the speech
 * engine and kanji read from this adapter, plus the report callback and ids stored here.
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
import com.belmevex.janki.model.kun.KunyomiObject;

import java.util.ArrayList;
import java.util.List;

public class ExampleAllKunAdapter extends RecyclerView.Adapter<ExampleAllKunAdapter.ExampleAllOnViewHolder>{

    private final List<KunyomiObject> kunyomiObjects;
    private final Activity activity;
    private final TextToSpeech textToSpeech;
    private final int id, id_user;
    private final String kanji;
    private final ReportKanjiCallback reportKanjiListener;
    public ExampleAllKunAdapter(Activity activity, List<KunyomiObject> kunyomiObjects, TextToSpeech textToSpeech, String kanji, ReportKanjiCallback reportKanjiListener, int id, int id_user) {
        this.activity = activity;
        this.kunyomiObjects = kunyomiObjects;
        this.textToSpeech = textToSpeech;
        this.kanji = kanji;
        this.reportKanjiListener = reportKanjiListener;
        this.id = id;
        this.id_user = id_user;
    }

    @NonNull
    @Override
    public ExampleAllOnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_example_all_word_on, parent, false);
        return new ExampleAllOnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExampleAllKunAdapter.ExampleAllOnViewHolder holder, int position) {
        // Only the first entry of each value's M list is read, so an empty M list makes get(0)
        // throw IndexOutOfBoundsException. A null examples object or a null example list just
        // skips that value.
        KunyomiObject kunyomiObject = kunyomiObjects.get(position);
        List<JsonExampleKunOn> kunOnList = new ArrayList<>();
        for (int i = 0; i < kunyomiObject.getValues().size(); i++) {
            if (kunyomiObject.getValues().get(i).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples() != null) {
                if (kunyomiObject.getValues().get(i).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues() != null) {
                    for (int j = 0; j < kunyomiObject.getValues().get(i).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues().size(); j++) {
                        String mean = kunyomiObject.getValues().get(i).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues().get(j).getNameValuePairs().getMean();
                        String transcription = kunyomiObject.getValues().get(i).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues().get(j).getNameValuePairs().getTranscription();
                        String content = kunyomiObject.getValues().get(i).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues().get(j).getNameValuePairs().getContent();
                        // A null transcription, mean or content throws NullPointerException
                        // because isEmpty is called on it, and transcription is checked first. An
                        // example with any empty field is dropped, so a reading whose examples are
                        // all incomplete binds an empty nested list.
                        if (!transcription.isEmpty() && !mean.isEmpty() && !content.isEmpty()) {
                            kunOnList.add(new JsonExampleKunOn(
                                    content,
                                    transcription,
                                    mean));
                        }
                    }
                }
            }
        }
        // The list is rebuilt on each bind and not cached, so scrolling back to a row repeats the
        // whole walk.
        holder.setData(kunOnList, activity, reportKanjiListener, id_user, id);
    }

    @Override
    public int getItemCount() {
        return kunyomiObjects.size();
    }

    /**
     * Non-static inner class, so setData can read textToSpeech and kanji from the enclosing
     * adapter without taking them as parameters.
     */
    public class ExampleAllOnViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView rvExampleAllKun;
        /**
         * Each holder owns its own pool, so nested item views are recycled only within this row's
         * RecyclerView across rebinds, not between rows.
         */
        private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        ExampleAllOnViewHolder(@NonNull View itemView) {
            super(itemView);
            rvExampleAllKun = itemView.findViewById(R.id.rv_all_example);
        }

        public void setData(List<JsonExampleKunOn> jsonExampleOnKunList, Activity activity, ReportKanjiCallback reportKanjiListener, int id_user, int id) {
            rvExampleAllKun.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            rvExampleAllKun.setHasFixedSize(true);
            // A new nested adapter replaces the old one on every bind. The ids arrive here in the
            // order id_user, id and are forwarded in that same order.
            rvExampleAllKun.setAdapter(new SubItemExampleKunAdapter(jsonExampleOnKunList, activity, textToSpeech, kanji, reportKanjiListener, id_user, id));
            rvExampleAllKun.setRecycledViewPool(viewPool);
        }
    }


}
