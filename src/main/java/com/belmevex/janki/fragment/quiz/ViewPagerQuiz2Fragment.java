/*
 * Shows a meaning-quiz page: the kanji, its hanviet text, up to two kun and two on readings, and
 * meaning choices in a two-column grid. onCreateView runs init, getData and setupUI in that order.
 * getData gathers random meanings for the level and count, adds this card's meaning, drops
 * duplicates, shuffles the list and gives it to the adapter along with the correct meaning.
 * setupUI only fills the text views.
 */
package com.belmevex.janki.fragment.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.quiz.Quiz2Apdater;
import com.belmevex.janki.database.DatabaseJanki;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public class ViewPagerQuiz2Fragment extends Fragment {

    private static final String ARG_KANJI = "kanji";
    private static final String ARG_HANVIET = "hanviet";
    private static final String ARG_KUN = "kun";
    private static final String ARG_ON = "on";
    private static final String ARG_MEAN = "mean";
    private static final String ARG_LEVEL = "level";
    private static final String ARG_COUNT = "count";
    private String kanji, hanviet, kun, on, mean;
    private int level, count;
    private TextView quiz2KanjiTv, quiz2HanvietTv;

    private DatabaseJanki databaseJanki;
    private List<String> answerList;
    private List<String> stringList;
    private RecyclerView rcvQuiz2;
    /**
     * Two fixed slots each, so readings past the second are never shown.
     */
    private final TextView[] tvQuizKunArr = new TextView[2];
    private final TextView[] tvQuizOnArr = new TextView[2];

    public ViewPagerQuiz2Fragment() {
        // Required empty public constructor
    }

    public static ViewPagerQuiz2Fragment newInstance(String kanji, String hanviet,
                                                     String kun, String on, String mean,
                                                     int level, int count) {
        ViewPagerQuiz2Fragment fragment = new ViewPagerQuiz2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_KANJI, kanji);
        args.putString(ARG_HANVIET, hanviet);
        args.putString(ARG_KUN, kun);
        args.putString(ARG_ON, on);
        args.putString(ARG_MEAN, mean);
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
            kanji = getArguments().getString(ARG_KANJI);
            hanviet = getArguments().getString(ARG_HANVIET);
            kun = getArguments().getString(ARG_KUN);
            on = getArguments().getString(ARG_ON);
            mean = getArguments().getString(ARG_MEAN);
            level = getArguments().getInt(ARG_LEVEL);
            count = getArguments().getInt(ARG_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // init must run first because getData uses rcvQuiz2 and setupUI uses the text views found
        // there.
        View view = inflater.inflate(R.layout.fragment_view_pager_quiz2, container, false);
        init(view);
        getData();
        setupUI();

        return view;
    }

    private void setupUI() {
        quiz2KanjiTv.setText(kanji);
        quiz2HanvietTv.setText(hanviet);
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
        quiz2KanjiTv = view.findViewById(R.id.quiz2_kanji_tv);
        quiz2HanvietTv = view.findViewById(R.id.quiz2_hanviet_tv);
        tvQuizOnArr[0] = view.findViewById(R.id.quiz_on_tv1);
        tvQuizOnArr[1] = view.findViewById(R.id.quiz_on_tv2);
        tvQuizKunArr[0] = view.findViewById(R.id.quiz_kun_tv1);
        tvQuizKunArr[1] = view.findViewById(R.id.quiz_kun_tv2);
        rcvQuiz2 = view.findViewById(R.id.rcv_quiz2);
        // Both lists start fresh on each view creation; getData then replaces stringList with the
        // database result.
        answerList = new ArrayList<>();
        stringList = new ArrayList<>();
    }

    private void getData() {
        if (databaseJanki == null) {
            databaseJanki = new DatabaseJanki(getContext());
        }
        // The returned list is changed with add and clear below, so it must be modifiable.
        stringList = databaseJanki.getRandomAnswerMean(level, count);
        stringList.add(mean);
        stringList.addAll(answerList);
        // LinkedHashSet keeps only the first occurrence of each meaning, so the correct one
        // appears once even if the random picks contain it. Example: picks [water, fire, water]
        // plus fire give [water, fire, water, fire], which reduces to [water, fire].
        LinkedHashSet<String> hashSet = new LinkedHashSet<>(stringList);
        stringList.clear();
        stringList.addAll(hashSet);
        // Shuffling after removing duplicates puts the correct meaning in a random grid cell.
        Collections.shuffle(stringList);
        // The adapter receives mean as the answer to compare choices against.
        Quiz2Apdater answerAdapter = new Quiz2Apdater(stringList, getActivity(), mean);
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
        rcvQuiz2.setLayoutManager(glm);
        rcvQuiz2.setAdapter(answerAdapter);
    }
}
