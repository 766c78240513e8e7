/*
 * Builds one multiple-choice card: the kanji, its Han-Viet reading, and up to two kun and two on
 * readings are shown, while a two-column grid offers meanings made of the correct one plus random
 * ones from DatabaseJanki. newInstance stores the values in the argument Bundle, and onCreate
 * copies them into fields. onCreateView then inflates the layout and calls init to bind views and
 * create the choice list. After that, getData fills, de-duplicates and shuffles that list and
 * attaches PracticeKanji2Adapter, which also gets the correct mean.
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
import com.belmevex.janki.adapter.practice.PracticeKanji2Adapter;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

//ý nghĩa kanji card
public class PracticeQuiz2Fragment extends BaseFragment {
    /**
     * Two display slots per reading type; readings past the second are not shown.
     */
    private final TextView[] tvQuizKunArr = new TextView[2];
    private final TextView[] tvQuizOnArr = new TextView[2];
    private View view;
    /**
     * Keys written by newInstance and read by onCreate; both sides use these constants.
     */
    private static final String KANJI = "kanji";
    private static final String HAN_VIET = "hanviet";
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
    private int level;
    private int count;
    private RecyclerView rcvMean;
    private List<String> strings;
    private DatabaseJanki databaseJanki;

    /**
     * Argument order is kanji, mean, hanviet, the reverse of PracticeQuiz1Fragment's middle pair;
     * swapping them shows the meaning where the Han-Viet belongs.
     */
    public static PracticeQuiz2Fragment newInstance(String kanji, String mean, String hanviet, String kun, String on, int level, int count) {
        PracticeQuiz2Fragment fragment = new PracticeQuiz2Fragment();
        Bundle args = new Bundle();
        args.putString(KANJI, kanji);
        args.putString(MEAN, mean);
        args.putString(HAN_VIET, hanviet);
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
        // With no arguments the strings stay null and level and count stay 0, so readings are
        // skipped and the database is asked for level 0, count 0.
        if (getArguments() != null) {
            kanji = getArguments().getString(KANJI);
            hanviet = getArguments().getString(HAN_VIET);
            mean = getArguments().getString(MEAN);
            kun = getArguments().getString(KUN);
            on = getArguments().getString(ON);
            level = getArguments().getInt(LEVEL);
            count = getArguments().getInt(COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_practice_quiz2, container, false);
        // init runs before getData because getData writes into strings and sets up rcvMean, both
        // assigned in init.
        init();
        getData();
        return view;
    }

    private void init() {
        TextView tvKanji = view.findViewById(R.id.tvKanji);
        TextView tvHanviet = view.findViewById(R.id.tvHanviet);
        tvQuizOnArr[0] = view.findViewById(R.id.quiz_on_tv1);
        tvQuizOnArr[1] = view.findViewById(R.id.quiz_on_tv2);
        tvQuizKunArr[0] = view.findViewById(R.id.quiz_kun_tv1);
        tvQuizKunArr[1] = view.findViewById(R.id.quiz_kun_tv2);
        rcvMean = view.findViewById(R.id.rcvMean);
        strings = new ArrayList<>();
        tvKanji.setText(kanji);
        tvHanviet.setText(hanviet);
        if (this.kun != null) {
            // Trimmed and split on single spaces: " a b c " gives [a, b, c], of which a and b are
            // shown; doubled spaces produce empty tokens.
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
        // Created lazily and kept for later calls on this fragment instance.
        if (databaseJanki == null)
            databaseJanki = new DatabaseJanki(getContext());
        // Fetches count random meanings of this level to act as wrong choices.
        List<String> meanList = databaseJanki.getRandomAnswerMean(level, count);
        // Added first so the LinkedHashSet keeps the correct meaning even when a random one
        // duplicates it.
        strings.add(mean);
        strings.addAll(meanList);
        // Removes repeated meanings while keeping first-seen order, e.g. [M, N, M] becomes [M, N],
        // so the grid can hold fewer than count + 1 cells.
        LinkedHashSet<String> hashSet = new LinkedHashSet<>(strings);
        strings.clear();
        // Shuffled so the correct meaning lands in a random cell.
        strings.addAll(hashSet);
        Collections.shuffle(strings);
        PracticeKanji2Adapter adapter = new PracticeKanji2Adapter(strings, getActivity(), mean);
        // Two choices per row.
        rcvMean.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rcvMean.setAdapter(adapter);
    }
}
