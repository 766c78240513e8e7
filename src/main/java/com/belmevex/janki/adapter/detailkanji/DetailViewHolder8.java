/*
 * Row holder for the list of kunyomi examples. setData wraps the given examples in a new
 * KunyomiExampleAdapter and shows them in the inner RecyclerView as a vertical list. Speech
 * engine, user id, type, report callback and id pass through unchanged.
 */
package com.belmevex.janki.adapter.detailkanji;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.listener.ReportKanjiCallback;
import com.belmevex.janki.model.kun.KunyomiExample;

import java.util.List;

public class DetailViewHolder8 extends RecyclerView.ViewHolder {

    public RecyclerView rvExampleKunyomi;
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    public DetailViewHolder8(View itemView) {
        super(itemView);

        rvExampleKunyomi = itemView.findViewById(R.id.rv_example_kunyomi);
    }

    /**
     * Every call builds a new adapter and layout manager, so the nested list always reflects
     * exactly the kunyomiExamples passed in.
     */
    public void setData(Activity context, List<KunyomiExample> kunyomiExamples, TextToSpeech textToSpeech, int id_user, int type, ReportKanjiCallback reportKanjiListener, int id) {
        KunyomiExampleAdapter viewItemAdapter = new KunyomiExampleAdapter(context, kunyomiExamples, textToSpeech, id_user, type, reportKanjiListener, id);
        rvExampleKunyomi.setLayoutManager(new LinearLayoutManager(context));
        rvExampleKunyomi.setHasFixedSize(true);
        rvExampleKunyomi.setAdapter(viewItemAdapter);
        // Each holder keeps its own pool, which the nested list reuses across rebinds of that
        // holder.
        rvExampleKunyomi.setRecycledViewPool(viewPool);
    }
}
