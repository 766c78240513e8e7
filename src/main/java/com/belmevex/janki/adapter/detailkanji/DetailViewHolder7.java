/*
 * Row holder for the list of onyomi examples. It exposes the inner RecyclerView, a "more" text
 * view and two container layouts as public fields, so the owning adapter can change their
 * visibility or set click handlers. setData fills the inner list with a new OnyomiExampleAdapter.
 */
package com.belmevex.janki.adapter.detailkanji;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.listener.ReportKanjiCallback;
import com.belmevex.janki.model.on.OnyomiExample;

import java.util.List;

public class DetailViewHolder7 extends RecyclerView.ViewHolder {

    public RecyclerView rv_example_onyomi;
    public TextView detailKanjiMoreTv;
    public LinearLayout layout_example;
    public ConstraintLayout constraint;
    /**
     * The pool is per holder, so nested example rows are recycled only within this holder across
     * rebinds.
     */
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    DetailViewHolder7(View itemView) {
        super(itemView);

        rv_example_onyomi = itemView.findViewById(R.id.rv_example_onyomi);
        detailKanjiMoreTv = itemView.findViewById(R.id.detail_kanji_more_tv);
        constraint = itemView.findViewById(R.id.constraint);
        layout_example = itemView.findViewById(R.id.layout_example);
    }

    /**
     * id is passed straight to OnyomiExampleAdapter along with the other arguments. A new vertical
     * LinearLayoutManager and adapter are created on each call, so repeated binds rebuild the
     * inner list from the given examples.
     */
    public void setData(Activity context, List<OnyomiExample> onyomiExamples, TextToSpeech textToSpeech, int id_user, int type, ReportKanjiCallback reportKanjiListener, int id) {
        OnyomiExampleAdapter viewItemAdapter = new OnyomiExampleAdapter(context, onyomiExamples, textToSpeech, id_user, type, reportKanjiListener, id);
        rv_example_onyomi.setLayoutManager(new LinearLayoutManager(context));
        rv_example_onyomi.setHasFixedSize(true);
        rv_example_onyomi.setAdapter(viewItemAdapter);
        // Set after the adapter, so this holder's own pool serves the nested list created just
        // above.
        rv_example_onyomi.setRecycledViewPool(viewPool);
    }
}
