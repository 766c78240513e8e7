/*
 * Runs a kanji decomposition quiz page: the kanji, its Han-Viet reading and its meaning are shown
 * with a grid of radical tiles. The space-separated parts argument gives the correct radicals;
 * each one found in the radical table adds its own tile and the tiles stored at the neighbouring
 * priorities as distractors. The user taps tiles until the number picked equals the number of
 * distinct correct radicals. The picks are then compared with the answer set, the result is
 * reported to the hosting QuizActivity, further taps are blocked, and the correct tiles are
 * flagged for redraw.
 */
package com.belmevex.janki.fragment.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.practice.QuizActivity;
import com.belmevex.janki.adapter.quiz.Quiz5Apdater;
import com.belmevex.janki.database.DatabaseAccessRadical;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.model.quiz.Quiz5;
import com.belmevex.janki.model.quiz.StringRadical;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ViewPagerQuiz5Fragment extends BaseFragment {

    private static final String ARG_hanviet = "hanviet";
    private static final String ARG_mean= "mean";
    private static final String ARG_kanji = "kanji";
    private static final String ARG_parts = "parts";
    private DatabaseAccessRadical databaseAccessRadical;
    private RecyclerView rcvQuiz5;
    private View view;
    private String hanviet, mean, kanji, parts;
    private List<Quiz5> quiz5s;
    /**
     * Starts false and is only ever set to true, once all picks match the correct set.
     */
    private boolean isEqual = false;
    private List<StringRadical> stringRadicals;
    private TextView ln;
    private List<String> correctString, stringList;
    private Quiz5Apdater quiz5Apdater;
    private QuizActivity quizActivity;
    /**
     * Once true, the touch listener intercepts every event, so the tiles stop reacting after the
     * answer is graded.
     */
    boolean isTouch = false;

    /**
     * All four values go into the arguments Bundle so the page can be rebuilt by the system; parts
     * may be null, in which case no tiles are built.
     */
    public static ViewPagerQuiz5Fragment newInstance(String hanviet, String mean, String kanji, String parts) {
        ViewPagerQuiz5Fragment fragment = new ViewPagerQuiz5Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_hanviet, hanviet);
        args.putString(ARG_mean, mean);
        args.putString(ARG_kanji, kanji);
        args.putString(ARG_parts, parts);
        fragment.setArguments(args);
        return fragment;
    }

    public ViewPagerQuiz5Fragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            hanviet = getArguments().getString(ARG_hanviet);
            mean = getArguments().getString(ARG_mean);
            kanji = getArguments().getString(ARG_kanji);
            parts = getArguments().getString(ARG_parts);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_view_pager_quiz5, container, false);
        // init reads the fields set in onCreate, and getData must fill stringRadicals before the
        // parts loop below walks it.
        init();
        getData();
        quiz5s = new ArrayList<>();
        correctString = new ArrayList<>();
        stringList = new ArrayList<>();
        // The page must be hosted by QuizActivity, or this cast throws; the activity receives the
        // right or wrong result.
        quizActivity = (QuizActivity) getActivity();
        if(parts!=null) {
            // Consecutive spaces produce empty tokens, which the length check below skips; only
            // the first character of each token is used.
            String[] partsList = parts.trim().split(" ");

            for (String crt : partsList) {
                char[] character = new char[crt.length()];
                if(crt.length()>0) {
                    character[0] = crt.charAt(0);
                    // correctString skips duplicates, so a radical listed twice is expected
                    // only once, matching the distinct tiles available.
                    if (!correctString.contains(String.valueOf(character[0]))) {
                        correctString.add(String.valueOf(character[0]));
                    }
                    // A part can match several radical entries, and each match adds its own tile
                    // plus its two neighbours, so duplicates are expected until the de-duplication
                    // pass.
                    for (int i = 0; i < stringRadicals.size(); i++) {
                        String ss = String.valueOf(character[0]);
                        if (stringRadicals.get(i).getRadicals().contains(ss)) {
                            DatabaseAccessRadical databaseAccess = DatabaseAccessRadical.getInstance(getContext());
                            databaseAccess.open();
                            // The distractors are the radicals stored at the priorities just
                            // before and after the match; empty results are not turned into tiles.
                            String r1 = databaseAccess.getRadial(stringRadicals.get(i).getPri()-1);
                            String r2 = databaseAccess.getRadial(stringRadicals.get(i).getPri()+1);
                            databaseAccess.close();
                            if(!r1.isEmpty()) {
                                quiz5s.add(new Quiz5(r1, false, false));
                            }
                            if(!r2.isEmpty()) {
                                quiz5s.add(new Quiz5(r2, false, false));
                            }
                            quiz5s.add(new Quiz5(stringRadicals.get(i).getRadicals(), false, false));
                        }
                    }
                }
            }
        }


        // Tiles are keyed by their parts text; a later duplicate replaces the stored tile but
        // keeps the first one's position, then the order is shuffled.
        Map<String, Quiz5> uniqueItems = new LinkedHashMap<>();
        for (Quiz5 item : quiz5s) {
            uniqueItems.put(item.getParts(), item);
        }
        quiz5s.clear();
        quiz5s.addAll(uniqueItems.values());
        Collections.shuffle(quiz5s);
        // The prompt's "xxx" placeholder becomes the number of distinct correct radicals, which is
        // also how many taps end the question.
        ln.setText(getResources().getString(R.string.parts_quiz5).replace("xxx", String.valueOf(correctString.size())));
        quiz5Apdater = new Quiz5Apdater(quiz5s, getActivity());
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rcvQuiz5);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.CENTER);
        manager.setAlignItems(AlignItems.CENTER);
        rcvQuiz5.setLayoutManager(manager);
        rcvQuiz5.setAdapter(quiz5Apdater);

        rcvQuiz5.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return isTouch;
            }
        });

        // A tile is marked as checked on every tap, but a repeated pick is not counted again, so
        // only distinct picks move toward the answer count.
        quiz5Apdater.setOnItemClickListener(position -> {
            Quiz5 quiz5 = quiz5s.get(position);
            quiz5.isCheck = true;
            if(!stringList.contains(quiz5.getParts())) {
                stringList.add(quiz5.getParts());
                if (stringList.size() == correctString.size()) {
                    // isTouch starts false and is flipped only here, so it becomes true and locks
                    // the tiles.
                    isTouch =! isTouch;
                    updateCommonElements();
                    if (correctString.size() == stringList.size()) {
                        List<String> mergedArray = new ArrayList<>();
                        mergedArray.addAll(correctString);
                        mergedArray.addAll(stringList);
                        // Both lists hold distinct values of equal length, so the merged set has
                        // that same size only when they share every element: correct [A, B] with
                        // picks [B, A] gives a set of 2 and passes, while picks [A, C] give a set
                        // of 3 and fail.
                        Set<String> set = new HashSet<>(mergedArray);
                        if (set.size() == correctString.size() && set.size() == stringList.size()) {
                            isEqual = true;
                        }
                    }
                    if (isEqual) {
                        // The argument 1 is passed to the activity's right or wrong handler.
                        quizActivity.right(1);
                    } else quizActivity.wrong(1);

                    // A full redraw lets the adapter show the isCheck and isKanji flags set above.
                    quiz5Apdater.notifyDataSetChanged();
                }
            }
        });

        return view;
    }

    /**
     * Loads the full radical table once per view, opening and closing the shared database around
     * the read.
     */
    private void getData() {
        if(databaseAccessRadical==null) {
            databaseAccessRadical = DatabaseAccessRadical.getInstance(getContext());
        }
        databaseAccessRadical.open();
        stringRadicals = databaseAccessRadical.getListStringRadical();
        databaseAccessRadical.close();
    }

    /**
     * Binds the views and fills the kanji, Han-Viet and meaning texts from the arguments; the view
     * field must already be inflated.
     */
    private void init() {
        TextView kanjiTv, hanvietTv, meanTv;
        kanjiTv = view.findViewById(R.id.quiz5_kanji_tv);
        hanvietTv = view.findViewById(R.id.quiz5_hanviet_tv);
        meanTv = view.findViewById(R.id.quiz5_meant_tv);
        rcvQuiz5 = view.findViewById(R.id.rcv_quiz5);
        ln = view.findViewById(R.id.ln);
        hanvietTv.setText(hanviet);
        kanjiTv.setText(kanji);
        meanTv.setText(mean);
    }

    /**
     * Flags every tile whose parts text equals one of the correct radicals, whether or not the
     * user picked it; a multi-character tile text never equals a single-character radical.
     */
    private void updateCommonElements() {
        for (int i = 0; i< correctString.size(); i++) {
            for (int j=0;j<quiz5s.size();j++) {
                Quiz5 quiz5 = quiz5s.get(j);
                String kt = quiz5s.get(j).getParts();
                if (correctString.get(i).equals(kt)) {
                    quiz5.isKanji = true;
                }
            }
        }
    }
}
