/*
 * Shows a kanji-quiz page: the meaning, the hanviet text and up to two kun and two on readings,
 * with kanji choices in a wrapping, centered list. onCreateView runs init, getData and setupUI in
 * that order. getData gathers random kanji for the level and count, adds this card's kanji, drops
 * duplicates, shuffles the list and gives it to the adapter along with the correct kanji. setupUI
 * only fills the text views.
 */
package com.belmevex.janki.fragment.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.quiz.Quiz3Apdater;
import com.belmevex.janki.database.DatabaseJanki;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public class ViewPagerQuiz3Fragment extends Fragment {

    private static final String ARG_MEAN = "mean";
    private static final String ARG_HANVIET = "hanviet";
    private static final String ARG_KUN = "kun";
    private static final String ARG_ON = "on";
    private static final String ARG_KANJI = "kanji";
    private static final String ARG_LEVEL = "level";
    private static final String ARG_COUNT = "count";

    private String mean, hanviet, kun, on, kanji;
    private int level, count;
    private DatabaseJanki databaseJanki;
    private TextView quiz3HanvietTv, quiz3MeanTv;
    /**
     * Two fixed slots each, so readings past the second are never shown.
     */
    private final TextView[] tvQuizKunArr = new TextView[2];
    private final TextView[] tvQuizOnArr = new TextView[2];
    private List<String> answerList;
    private List<String> stringList;
    private RecyclerView rcvQuiz3;

    public ViewPagerQuiz3Fragment() {
        // Required empty public constructor
    }

    public static ViewPagerQuiz3Fragment newInstance(String mean, String hanviet,
                                                     String kun, String on, String kanji,
                                                     int level, int count) {
        ViewPagerQuiz3Fragment fragment = new ViewPagerQuiz3Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_MEAN, mean);
        args.putString(ARG_HANVIET, hanviet);
        args.putString(ARG_KUN, kun);
        args.putString(ARG_ON, on);
        args.putString(ARG_KANJI, kanji);
        args.putInt(ARG_LEVEL, level);
        args.putInt(ARG_COUNT, count);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the strings stay null and level and count stay 0, so the database
        // query uses 0 for both.
        if (getArguments() != null) {
            mean = getArguments().getString(ARG_MEAN);
            hanviet = getArguments().getString(ARG_HANVIET);
            kun = getArguments().getString(ARG_KUN);
            on = getArguments().getString(ARG_ON);
            kanji = getArguments().getString(ARG_KANJI);
            level = getArguments().getInt(ARG_LEVEL);
            count = getArguments().getInt(ARG_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // init must run first because getData uses rcvQuiz3 and setupUI uses the text views found
        // there.
        View view = inflater.inflate(R.layout.fragment_view_pager_quiz3, container, false);
        init(view);
        getData();
        setupUI();
        return view;
    }

    private void setupUI() {
        quiz3MeanTv.setText(mean);
        quiz3HanvietTv.setText(hanviet);
        if (kun != null)
        {
            String[] kunArr = kun.trim().split(" ");
            // Only slots that receive a token are made visible. With a single kun reading only the
            // first slot is touched, and a doubled space puts an empty token into a slot.
            for (int i = 0; i < Math.min(kunArr.length, 2); i++) {
                tvQuizKunArr[i].setText(kunArr[i]);
                tvQuizKunArr[i].setVisibility(View.VISIBLE);
            }
        }
        if (on != null)
        {
            String[] onArr = on.trim().split(" ");
            for (int i = 0; i < Math.min(onArr.length, 2); i++) {
                tvQuizOnArr[i].setText(onArr[i]);
                tvQuizOnArr[i].setVisibility(View.VISIBLE);
            }
        }
    }

    private void init(View view) {
        tvQuizOnArr[0] = view.findViewById(R.id.quiz_on_tv1);
        tvQuizOnArr[1] = view.findViewById(R.id.quiz_on_tv2);
        tvQuizKunArr[0] = view.findViewById(R.id.quiz_kun_tv1);
        tvQuizKunArr[1] = view.findViewById(R.id.quiz_kun_tv2);
        quiz3HanvietTv = view.findViewById(R.id.quiz3_hanviet_tv);
        quiz3MeanTv = view.findViewById(R.id.quiz3_mean_tv);
        rcvQuiz3 = view.findViewById(R.id.rcv_quiz3);
        // Both lists start fresh on each view creation; getData then replaces stringList with the
        // database result.
        stringList = new ArrayList<>();
        answerList = new ArrayList<>();
    }

    private void getData() {
        if (databaseJanki == null) {
            databaseJanki = new DatabaseJanki(getContext());
        }
        // The returned list is changed with add and clear below, so it must be modifiable.
        stringList = databaseJanki.getRandomAnswerKanji(level, count);
        // The correct kanji is appended so it is always among the choices.
        stringList.add(kanji);
        stringList.addAll(answerList);
        // LinkedHashSet keeps only the first occurrence of each kanji, so the correct one appears
        // once even if the random picks contain it. Example: picks [水, 火, 水] plus 火 give [水, 火, 水,
        // 火], which reduces to [水, 火].
        LinkedHashSet<String> hashSet = new LinkedHashSet<>(stringList);
        stringList.clear();
        stringList.addAll(hashSet);
        // Shuffling after removing duplicates puts the correct kanji at a random position.
        Collections.shuffle(stringList);
        // The adapter receives kanji as the answer to compare choices against.
        Quiz3Apdater answerAdapter = new Quiz3Apdater(stringList, getActivity(), kanji);
        // Choices flow in rows, wrap onto new rows and are centered on both axes, so the row width
        // depends on how many kanji fit.
        FlexboxLayoutManager flowLayout = new FlexboxLayoutManager(getContext());
        flowLayout.setFlexWrap(FlexWrap.WRAP);
        flowLayout.setFlexDirection(FlexDirection.ROW);
        flowLayout.setJustifyContent(JustifyContent.CENTER);
        flowLayout.setAlignItems(AlignItems.CENTER);
        rcvQuiz3.setLayoutManager(flowLayout);
        rcvQuiz3.setAdapter(answerAdapter);
    }

}
