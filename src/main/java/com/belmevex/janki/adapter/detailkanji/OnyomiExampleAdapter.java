/*
 * Shows one row per onyomi example group, each holding a nested list of example sentences. On
 * bind, the first meaning of every value in the group is searched for examples. Each example whose
 * mean, transcription and content are all non-empty becomes a JsonExampleKunOn. The flattened list
 * then feeds a new OnyomiExampleItemAdapter in the row's RecyclerView, along with the speech
 * engine and report details.
 */
package com.belmevex.janki.adapter.detailkanji;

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
import com.belmevex.janki.model.on.OnyomiExample;

import java.util.ArrayList;
import java.util.List;

public class OnyomiExampleAdapter extends RecyclerView.Adapter<OnyomiExampleAdapter.ViewHolder> {
    private final Activity context;
    private final List<OnyomiExample> onyomiExamples;
    private final TextToSpeech textToSpeech;
    private final int id_user;
    private final int type;
    /**
     * The kanji id handed to every nested adapter for use in reports.
     */
    private final int id;
    private final ReportKanjiCallback reportKanjiListener;

    public OnyomiExampleAdapter(Activity context, List<OnyomiExample> onyomiExamples, TextToSpeech textToSpeech, int id_user, int type, ReportKanjiCallback reportKanjiListener, int id) {
        this.context = context;
        this.onyomiExamples = onyomiExamples;
        this.textToSpeech = textToSpeech;
        this.id_user = id_user;
        this.type = type;
        this.reportKanjiListener = reportKanjiListener;
        this.id = id;
    }

    @NonNull
    @Override
    public OnyomiExampleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_example_kunyomi_onyomi, parent, false);
        return new OnyomiExampleAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OnyomiExampleAdapter.ViewHolder holder, int position) {
        if (position < getItemCount()) {
            OnyomiExample example = onyomiExamples.get(position);
            List<JsonExampleKunOn> examples = new ArrayList<>();
            // A value whose first meaning has no examples object, or has a null values list, adds
            // nothing.
            for (int j = 0; j < onyomiExamples.get(position).getValues().size(); j++) {
                if (example.getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples() != null) {
                    if (example.getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues() != null) {
                        for (int k = 0; k < example.getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues().size(); k++) {
                            String mean = example.getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues().get(k).getNameValuePairs().getMean();
                            String transcription = example.getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues().get(k).getNameValuePairs().getTranscription();
                            String content = example.getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues().get(k).getNameValuePairs().getContent();
                            // All three fields must be non-empty; for example, an example with
                            // text and reading but an empty meaning is dropped.
                            if (!transcription.isEmpty() && !mean.isEmpty() && !content.isEmpty()) {
                                // Arguments go in as content, transcription, mean, which differs
                                // from the order the fields were read.
                                examples.add(new JsonExampleKunOn(content, transcription, mean));
                            }
                        }
                    }
                }
            }
            holder.setData(context, examples, textToSpeech, id_user, type, reportKanjiListener, id);
        }
    }

    @Override
    public int getItemCount() {
        // One row per group, with no cap.
        return onyomiExamples.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView rvItemExampleOnyomi;
        /**
         * Per-holder pool, so nested example rows are not shared between group rows.
         */
        private final RecyclerView.RecycledViewPool
                viewPool = new RecyclerView.RecycledViewPool();

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rvItemExampleOnyomi = itemView.findViewById(R.id.rv_item_example);
        }

        /**
         * Sets a new layout manager and adapter on each call, so every bind replaces the nested
         * list wholesale.
         */
        public void setData(Activity context, List<JsonExampleKunOn> examples, TextToSpeech textToSpeech, int id_user, int type,
                            ReportKanjiCallback reportKanjiCallback, int idKanji) {
            rvItemExampleOnyomi.setLayoutManager(new LinearLayoutManager(context));
            rvItemExampleOnyomi.setHasFixedSize(true);
            OnyomiExampleItemAdapter adapter = new OnyomiExampleItemAdapter(examples, context, textToSpeech, id_user, type, reportKanjiCallback, idKanji);
            rvItemExampleOnyomi.setAdapter(adapter);
            rvItemExampleOnyomi.setRecycledViewPool(viewPool);
        }
    }
}
