/*
 * Lists the stored detail entries for one kanji and offers a button that shows their stroke
 * drawing. The kanji arrives through the argument bundle. onViewCreated queries DatabaseJanki on
 * the spot, turning each DetailKanji into a StrokeObject in a parallel list, then binds the
 * entries to a RecyclerView. The button is shown only when the query returned at least one entry,
 * and a tap shows SvgDrawExampleFragment with the stroke list. The database handle opened for the
 * query is closed in onDestroy.
 */
package com.belmevex.janki.fragment.example;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.DetailExampleAdapter;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.fragment.bottom_sheet.SvgDrawExampleFragment;
import com.belmevex.janki.model.DetailKanji;
import com.belmevex.janki.model.StrokeObject;

import java.util.ArrayList;
import java.util.List;

public class ExampleKanjiFragment extends BaseFragment {
    /**
     * Opened in getDetailKanji and closed in onDestroy; it is still null if the view was never
     * created.
     */
    private DatabaseJanki databaseJanki;

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ARG_KANJI = "param1";
    /**
     * Filled by getDetailKanji, while strokeObjects holds one StrokeObject per entry in the same
     * order.
     */
    private List<DetailKanji> detailKanjis;
    private List<StrokeObject> strokeObjects;

    private String kanji;

    public ExampleKanjiFragment() {
        // Required empty public constructor
    }

    public static ExampleKanjiFragment newInstance(String kanji) {
        ExampleKanjiFragment fragment = new ExampleKanjiFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KANJI, kanji);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            kanji = getArguments().getString(ARG_KANJI);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_example_kanji, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView rcvKanji = view.findViewById(R.id.rcvKanjiExample);
        Button btnShowWriting = view.findViewById(R.id.btnShowWriting);
        // Must exist before getDetailKanji, which appends to it; the adapter and button below also
        // need detailKanjis to be loaded first.
        strokeObjects = new ArrayList<>();
        getDetailKanji(kanji);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        DetailExampleAdapter detailKanjiAdapter = new DetailExampleAdapter(detailKanjis, getContext());
        rcvKanji.setLayoutManager(layoutManager);
        rcvKanji.setAdapter(detailKanjiAdapter);

        // With three entries, for example, the button appears and passes three StrokeObjects; with
        // none, it is set to GONE and takes no space.
        if (detailKanjis.size() > 0) {
            btnShowWriting.setVisibility(View.VISIBLE);
            // getContext() is cast to FragmentActivity to reach its support fragment manager, and
            // the sheet is shown under the tag "svgDrawExampleFragment".
            btnShowWriting.setOnClickListener(v -> SvgDrawExampleFragment.newInstance(strokeObjects, 2).show(((FragmentActivity) getContext()).
                    getSupportFragmentManager(), "svgDrawExampleFragment"));
        } else {
            btnShowWriting.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the query on the calling thread, which here is the main thread, then maps each entry to
     * a StrokeObject built from its kanji and stroke data.
     */
    private void getDetailKanji(String kanji) {
        databaseJanki = new DatabaseJanki(getContext());
        detailKanjis = databaseJanki.getDetailKanjiByKanji(kanji);
        for (int i = 0; i < detailKanjis.size(); i++) {
            strokeObjects.add(new StrokeObject(detailKanjis.get(i).getKanji(), detailKanjis.get(i).getStroke()));
        }
    }

    @Override
    public void onDestroy() {
        // Skips closing when no database was opened, for example when the fragment is destroyed
        // before its view was created.
        if(databaseJanki != null){
            databaseJanki.closeDatabase();
        }
        super.onDestroy();
    }
}
