/*
 * Row holder for a nested vertical list of kunyomi entries. setData wraps the given list in a new
 * KunyomiAdapter, puts it on the inner RecyclerView and hands on the speech engine, user id, type
 * and report callback. linearKunyomi is exposed for the owning adapter to use.
 */
package com.belmevex.janki.adapter.detailkanji;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.listener.ReportKanjiCallback;
import com.belmevex.janki.model.kun.KunyomiObject;

import java.util.List;

public class DetailViewHolder6 extends RecyclerView.ViewHolder {

    private final RecyclerView rv_kunyomi;
    /**
     * Not static, so the pool belongs to this holder alone and carries over each time the holder
     * is rebound.
     */
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    public LinearLayout linearKunyomi;

    public DetailViewHolder6(View itemView) {
        super(itemView);

        rv_kunyomi = itemView.findViewById(R.id.rv_kunyomi);
        linearKunyomi = itemView.findViewById(R.id.linearKunyomi);
    }

    /**
     * Each call replaces the inner adapter and layout manager, so the old nested rows are dropped
     * rather than diffed.
     */
    public void setData(Activity context, List<KunyomiObject> kanjis, TextToSpeech textToSpeech, int id_user, int type, ReportKanjiCallback reportKanjiListener) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // KunyomiAdapter takes the activity first and the list second, the reverse of the argument
        // order used for OnyomiAdapter in the onyomi holder.
        KunyomiAdapter viewItemAdapter = new KunyomiAdapter(context, kanjis, textToSpeech, id_user, type, reportKanjiListener);
        rv_kunyomi.setLayoutManager(layoutManager);
        rv_kunyomi.setHasFixedSize(true);
        rv_kunyomi.setAdapter(viewItemAdapter);
        rv_kunyomi.setRecycledViewPool(viewPool);
    }
}
