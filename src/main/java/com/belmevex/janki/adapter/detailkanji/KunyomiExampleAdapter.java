/*
 * Renders one row per KunyomiExample, each holding a nested list of example sentences.
 * onBindViewHolder walks every value's first meaning, collects its example entries into
 * JsonExampleKunOn objects, and hands them to the row holder, which displays them through a new
 * KunyomiExampleItemAdapter. The activity, speech engine, user id, type, report callback and id
 * given to the constructor are passed unchanged to every nested adapter.
 */
package com.belmevex.janki.adapter.detailkanji;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.listener.ReportKanjiCallback;
import com.belmevex.janki.model.JsonExampleKunOn;
import com.belmevex.janki.model.kun.ExpKunJSONObject;
import com.belmevex.janki.model.kun.KunyomiExample;

import java.util.ArrayList;
import java.util.List;

public class KunyomiExampleAdapter extends RecyclerView.Adapter<KunyomiExampleAdapter.ViewHolder> {

    private final Activity context;
    private final List<KunyomiExample> kunyomiExamples;
    private final TextToSpeech textToSpeech;
    private final int id_user;
    private final int type;
    private final ReportKanjiCallback reportKanjiListener;
    /**
     * A single id shared by all rows, not taken from any KunyomiExample, and passed down to each
     * nested adapter.
     */
    private final int id;

    public KunyomiExampleAdapter(Activity context, List<KunyomiExample> kunyomiExamples, TextToSpeech textToSpeech, int id_user, int type, ReportKanjiCallback reportKanjiListener, int id) {
        this.context = context;
        this.kunyomiExamples = kunyomiExamples;
        this.textToSpeech = textToSpeech;
        this.id_user = id_user;
        this.type = type;
        this.reportKanjiListener = reportKanjiListener;
        this.id = id;
    }

    @Override
    public KunyomiExampleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new KunyomiExampleAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_example_kunyomi_onyomi, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(KunyomiExampleAdapter.ViewHolder viewHolder, final int i) {
        // Holds for every position RecyclerView binds, because the item count is the size of
        // kunyomiExamples.
        if (i < getItemCount()) {
            KunyomiExample kunyomiExample = kunyomiExamples.get(i);
            List<JsonExampleKunOn> example = new ArrayList<>();
            // Flattens the examples of every value of this item into one list. A value with no
            // examples object, or with a null example list, adds nothing. Only the first meaning,
            // get(0), of each value is read, so it must exist.
            for (int j = 0; j < kunyomiExamples.get(i).getValues().size(); j++) {
                if (kunyomiExample.getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples() != null) {
                    if (kunyomiExample.getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues() != null) {
                        for (int k = 0; k < kunyomiExample.getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues().size(); k++) {
                            String mean = kunyomiExample.getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues().get(k).getNameValuePairs().getMean();
                            String transcription = kunyomiExample.getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues().get(k).getNameValuePairs().getTranscription();
                            String content = kunyomiExample.getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues().get(k).getNameValuePairs().getContent();
                            // An example is kept only when content, transcription and mean are all
                            // non-empty. For example, a meaning with three examples, one of them
                            // with an empty mean, adds two rows.
                            if (!transcription.isEmpty() && !mean.isEmpty() && !content.isEmpty()) {
                                example.add(new JsonExampleKunOn(content, transcription, mean));
                            }
                        }
                    }
                }

            }
            // Called even when no example passed the filter, in which case the nested list is
            // bound with an empty list.
            viewHolder.setData(context, example, textToSpeech, id_user, type, reportKanjiListener, id);
        }
    }

    @Override
    public int getItemCount() {
        return kunyomiExamples.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView rvItemExampleKunyomi;
        /**
         * The pool is not static, so each row holder has its own, shared by its nested list across
         * rebinds.
         */
        private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

        public ViewHolder(View itemView) {
            super(itemView);
            rvItemExampleKunyomi = itemView.findViewById(R.id.rv_item_example);
        }

        /**
         * Replaces the nested adapter and layout manager on every bind, so the inner list always
         * shows exactly the examples collected for this row.
         */
        public void setData(Activity context, List<JsonExampleKunOn> example, TextToSpeech textToSpeech, int id_user, int type, ReportKanjiCallback reportKanjiListener, int id) {
            KunyomiExampleItemAdapter viewItemAdapter = new KunyomiExampleItemAdapter(example, context, textToSpeech, id_user, type, reportKanjiListener, id);
            rvItemExampleKunyomi.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            rvItemExampleKunyomi.setHasFixedSize(true);
            rvItemExampleKunyomi.setAdapter(viewItemAdapter);
            rvItemExampleKunyomi.setRecycledViewPool(viewPool);
        }
    }
}
