/*
 * Builds one multiple-choice card: the kanji, its meaning, and up to two kun and two on readings
 * are shown, while a two-column grid offers Han-Viet choices made of the correct value plus random
 * ones from DatabaseJanki. newInstance packs the values into the argument Bundle, and onCreate
 * unpacks them into fields. onCreateView then inflates the layout and runs init to bind views and
 * create the choice list. After that, getData fills, de-duplicates and shuffles that list and
 * attaches PracticeKanji1Adapter, which also receives the correct hanviet.
 */
package com.belmevex.janki.fragment.practice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.practice.PracticeKanji1Adapter;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

//cho kanji card
public class PracticeQuiz1Fragment extends BaseFragment {

    /**
     * Bundle keys used by both newInstance and onCreate, so writer and reader stay paired.
     */
    private static final String KANJI = "kanji";
    private static final String HANVIET = "hanviet";
    private static final String MEAN = "mean";
    private static final String KUN = "kun";
    private static final String ON = "on";
    private static final String LEVEL = "level";
    private static final String COUNT = "count";
    private String kanji;
    private String hanviet;
    private String mean;
    private String kun;
    private String on;
    /**
     * Only two slots each, so readings after the second are never displayed.
     */
    private final TextView[] tvQuizKunArr = new TextView[2];
    private final TextView[] tvQuizOnArr = new TextView[2];

    private int level;
    private int count;
    private View view;
    private RecyclerView rcvHanViet;
    private List<String> strings;
    private DatabaseJanki databaseJanki;

    /**
     * Argument order is kanji, hanviet, mean; PracticeQuiz2Fragment takes mean before hanviet.
     */
    public static PracticeQuiz1Fragment newInstance(String kanji, String hanviet, String mean, String kun, String on, int level, int count) {
        PracticeQuiz1Fragment fragment = new PracticeQuiz1Fragment();
        Bundle args = new Bundle();
        args.putString(KANJI, kanji);
        args.putString(HANVIET, hanviet);
        args.putString(MEAN, mean);
        args.putString(KUN, kun);
        args.putString(ON, on);
        args.putInt(LEVEL, level);
        args.putInt(COUNT, count);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the strings stay null and level and count stay 0, so init skips the
        // readings and getData queries level 0 with count 0.
        if (getArguments() != null) {
            kanji = getArguments().getString(KANJI);
            hanviet = getArguments().getString(HANVIET);
            mean = getArguments().getString(MEAN);
            kun = getArguments().getString(KUN);
            on = getArguments().getString(ON);
            level = getArguments().getInt(LEVEL);
            count = getArguments().getInt(COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_practice_quiz1, container, false);
        // init must run first: it assigns view lookups, rcvHanViet and the strings list that
        // getData writes into.
        init();
        getData();
        return view;
    }

    private void init() {
        TextView tvKanji = view.findViewById(R.id.tvKanji);
        TextView tvMean = view.findViewById(R.id.tvMean);
        tvQuizOnArr[0] = view.findViewById(R.id.quiz_on_tv1);
        tvQuizOnArr[1] = view.findViewById(R.id.quiz_on_tv2);
        tvQuizKunArr[0] = view.findViewById(R.id.quiz_kun_tv1);
        tvQuizKunArr[1] = view.findViewById(R.id.quiz_kun_tv2);
        rcvHanViet = view.findViewById(R.id.rcvHanViet);
        strings = new ArrayList<>();
        tvKanji.setText(kanji);
        tvMean.setText(mean);
        if (this.kun != null) {
            // Readings are split on single spaces after trimming, e.g. " a b c " becomes [a, b, c]
            // and only a and b are shown; two spaces in a row yield an empty token.
            String[] kuns = this.kun.trim().split(" ");
            for (int i = 0; i < Math.min(kuns.length, 2); i++) {
                tvQuizKunArr[i].setText(kuns[i]);
                tvQuizKunArr[i].setVisibility(View.VISIBLE);
            }
        }
        if (this.on != null) {
            String[] ons = this.on.trim().split(" ");
            for (int i = 0; i < Math.min(ons.length, 2); i++) {
                tvQuizOnArr[i].setText(ons[i]);
                tvQuizOnArr[i].setVisibility(View.VISIBLE);
            }
        }
    }

    private void getData() {
        // The database helper is created on first use and reused if onCreateView runs again for
        // this instance.
        if (databaseJanki == null)
            databaseJanki = new DatabaseJanki(getContext());
        // Asks for count random Han-Viet values of the given level to serve as wrong choices.
        List<String> hanvetList = databaseJanki.getRandomAnswerHanViet(level, count);
        // The correct value goes in first so de-duplication below keeps it if a random value
        // equals it.
        strings.add(hanviet);
        strings.addAll(hanvetList);
        // LinkedHashSet drops repeats and keeps first-seen order, e.g. [X, Y, X, Z] becomes [X, Y,
        // Z], so the grid has three distinct choices.
        LinkedHashSet<String> hashSet = new LinkedHashSet<>(strings);
        strings.clear();
        strings.addAll(hashSet);
        // Shuffling after de-duplication moves the correct value out of the first cell.
        Collections.shuffle(strings);
        PracticeKanji1Adapter adapter = new PracticeKanji1Adapter(strings, getActivity(), hanviet);
        // Choices are laid out two per row.
        rcvHanViet.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rcvHanViet.setAdapter(adapter);
    }
}
