/*
 * Shows a kanji's Han-Viet reading, its meaning and up to two kun and two on readings, plus a grid
 * of kanji to choose the right one from. newInstance puts the arguments in a Bundle, and onCreate
 * reads them back into fields. onCreateView inflates the layout and runs init before getData,
 * because getData fills the list that init creates and binds the RecyclerView that init looks up.
 * The database helper that getData opens is closed in onDestroy.
 */
package com.belmevex.janki.fragment.practice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.practice.PracticeKanji3Adapter;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.fragment.BaseFragment;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public class PracticeQuiz3Fragment extends BaseFragment {
    private View view;
    private static final String HAN_VIET = "hanviet";
    private static final String MEAN = "mean";
    private static final String KUN = "kun";
    private static final String ON = "on";
    private static final String KANJI = "kanji";
    private static final String LEVEL = "level";
    private static final String COUNT = "count";

    /**
     * onCreate copies these from the arguments; a key missing from the Bundle leaves its string
     * null and its int at 0.
     */
    private String hanviet, mean, kun, on, kanji;
    /**
     * Each array has two fixed slots; init fills at most two readings of each kind, and any
     * further readings are not shown.
     */
    private final TextView[] tvQuizKunArr = new TextView[2];
    private final TextView[] tvQuizOnArr = new TextView[2];
    private RecyclerView rcvKanji;
    private List<String> strings;
    private DatabaseJanki databaseJanki;
    private int level, count;

    public PracticeQuiz3Fragment() {
    }

    /**
     * Each argument is stored under its own key constant, and onCreate reads it back with the same
     * key, so changing a key on only one side yields null or 0.
     */
    public static PracticeQuiz3Fragment newInstance(String kanji, String hanviet, String mean, String kun, String on, int level, int count) {
        PracticeQuiz3Fragment fragment = new PracticeQuiz3Fragment();
        Bundle args = new Bundle();
        args.putString(HAN_VIET, hanviet);
        args.putString(KANJI, kanji);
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
        if (getArguments() != null) {
            hanviet = getArguments().getString(HAN_VIET);
            kanji = getArguments().getString(KANJI);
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
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_practice_quiz3, container, false);

        init();
        getData();

        return view;
    }

    private void getData() {
        databaseJanki = new DatabaseJanki(getContext());
        List<String> list = databaseJanki.getRandomAnswerKanji(level, count);
        // The list starts with the correct kanji, followed by random distractors for this level
        // and count.
        strings.add(kanji);
        strings.addAll(list);

        // A LinkedHashSet drops repeats and keeps the order each value first appeared, so the
        // correct kanji stays even when a distractor equals it; kanji 日 with distractors [月, 日, 月]
        // becomes [日, 月] before shuffling.
        LinkedHashSet<String> mySet = new LinkedHashSet<>(strings);
        strings.clear();
        strings.addAll(mySet);
        // Shuffled so the correct kanji lands in a random cell.
        Collections.shuffle(strings);

        // Rows wrap and are centered on both axes, so the choices flow over as many lines as they
        // need.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.CENTER);
        flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
        PracticeKanji3Adapter translateAdapter = new PracticeKanji3Adapter(strings, getActivity(), kanji);
        rcvKanji.setLayoutManager(flexboxLayoutManager);
        rcvKanji.setAdapter(translateAdapter);
    }

    private void init() {
        tvQuizOnArr[0] = view.findViewById(R.id.quiz_on_tv1);
        tvQuizOnArr[1] = view.findViewById(R.id.quiz_on_tv2);
        tvQuizKunArr[0] = view.findViewById(R.id.quiz_kun_tv1);
        tvQuizKunArr[1] = view.findViewById(R.id.quiz_kun_tv2);
        TextView tvHanviet = view.findViewById(R.id.tvHanviet);
        TextView tvMean = view.findViewById(R.id.tvMean);
        rcvKanji = view.findViewById(R.id.rcvKanji);

        // The list is created here because getData appends to it; since init runs first, each new
        // view starts from an empty list.
        strings = new ArrayList<>();

        tvHanviet.setText(hanviet);
        tvMean.setText(mean);

        // Readings are split on single spaces after trimming, and only the first two tokens fill
        // and reveal slots, so "ひ か び" shows ひ and か. A null reading leaves both slots as the
        // layout defines them. A double space produces an empty token that still takes a slot.
        if (kun != null) {
            String[] tmp = kun.trim().split(" ");
            for (int i = 0; i < Math.min(tmp.length, 2); i++) {
                tvQuizKunArr[i].setText(tmp[i]);
                tvQuizKunArr[i].setVisibility(View.VISIBLE);
            }
        }

        if (on != null) {
            String[] tmp = on.trim().split(" ");
            for (int i = 0; i < Math.min(tmp.length, 2); i++) {
                tvQuizOnArr[i].setText(tmp[i]);
                tvQuizOnArr[i].setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The helper is null if getData never ran, since getData is the only place that creates
        // it.
        if (databaseJanki != null)
            databaseJanki.closeDatabase();
        super.onDestroy();
    }

}
