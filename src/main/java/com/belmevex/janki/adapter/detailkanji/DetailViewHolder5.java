/*
 * Row holder that hosts a nested vertical list of onyomi entries. The constructor finds the inner
 * RecyclerView, and setData attaches a new OnyomiAdapter to it, passing the speech engine, user
 * id, type and report callback through unchanged.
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
import com.belmevex.janki.model.on.OnyomiObject;

import java.util.List;

public class DetailViewHolder5 extends RecyclerView.ViewHolder {

    private final RecyclerView rv_onyomi;
    /**
     * The field is not static, so each holder has its own pool, kept for as long as that holder
     * lives.
     */
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    public LinearLayout linearOnyomi;

    DetailViewHolder5(View itemView) {
        super(itemView);

        rv_onyomi = itemView.findViewById(R.id.rv_onyomi);
        linearOnyomi = itemView.findViewById(R.id.linearOnyomi);
    }

    /**
     * Creates a new layout manager and adapter on every call, so a rebind replaces the inner list
     * instead of updating it in place.
     */
    public void setData(Activity context, List<OnyomiObject> kanjis, TextToSpeech textToSpeech, int id_user, int type, ReportKanjiCallback reportKanjiListener) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        OnyomiAdapter viewItemAdapter = new OnyomiAdapter(kanjis, context, textToSpeech, id_user, type, reportKanjiListener);
        rv_onyomi.setLayoutManager(layoutManager);
        // Tells RecyclerView that changes to the adapter's content do not change its own size, so
        // it can skip a full relayout for them.
        rv_onyomi.setHasFixedSize(true);
        rv_onyomi.setAdapter(viewItemAdapter);
        rv_onyomi.setRecycledViewPool(viewPool);
    }
}
