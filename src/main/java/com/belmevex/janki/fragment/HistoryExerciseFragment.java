/*
 * Shows the exercise progress of one lesson, identified by id, for four exercises: flashcard,
 * quiz, writing and JLPT. Their status strings arrive as newInstance arguments, and each has a
 * done flag in the shareFirstOpen preferences. For each row, isDoneOrNot picks the text. A done
 * row shows the localized half of the done string, tinted, with its completion icon. An unfinished
 * row shows the localized half of its own status string only if it equals the in-progress string.
 * All four labels share one background chosen by night mode.
 */
package com.belmevex.janki.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevex.janki.R;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.helper.StringHelper;

public class HistoryExerciseFragment extends BaseFragment {


    private static final String FLASH_CARD = "flash_card";
    private static final String QUIZ = "quiz";
    private static final String WRITING = "writing";
    private static final String JLPT = "jlpt";
    private static final String ID = "id";

    /**
     * Status strings from the arguments; null when the fragment has no arguments or a key is
     * missing.
     */
    private String flash_card;
    private String quiz;
    private String writing;
    private String jlpt;
    /**
     * Lesson id appended to the preference keys; stays 0 when no arguments were set.
     */
    private int id;

    public HistoryExerciseFragment() {
        // Required empty public constructor
    }

    /**
     * Values go into the arguments Bundle so they survive the fragment being recreated by the
     * system.
     */
    public static HistoryExerciseFragment newInstance(String flash_card, String quiz, String writing, String jlpt, int id) {
        HistoryExerciseFragment fragment = new HistoryExerciseFragment();
        Bundle args = new Bundle();
        args.putString(FLASH_CARD, flash_card);
        args.putString(QUIZ, quiz);
        args.putString(WRITING, writing);
        args.putString(JLPT, jlpt);
        args.putInt(ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            flash_card = getArguments().getString(FLASH_CARD);
            quiz = getArguments().getString(QUIZ);
            writing = getArguments().getString(WRITING);
            jlpt = getArguments().getString(JLPT);
            id = getArguments().getInt(ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_exercise, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvContent = view.findViewById(R.id.tvContent);
        TextView tvSize1 = view.findViewById(R.id.tvSize1);
        TextView tvQuiz = view.findViewById(R.id.tvQuiz);
        TextView tvSize2 = view.findViewById(R.id.tvSize2);
        TextView tvWriting = view.findViewById(R.id.tvWriting);
        TextView tvSize3 = view.findViewById(R.id.tvSize3);
        TextView tvJlpt = view.findViewById(R.id.tvJlpt);
        TextView tvSize4 = view.findViewById(R.id.tvSize4);

        ImageView imgCompleteFlashcard = view.findViewById(R.id.img_complete_flashcard);
        ImageView imgCompleteQuiz = view.findViewById(R.id.img_complete_quiz);
        ImageView imgCompleteWriting = view.findViewById(R.id.img_complete_writing);
        ImageView imgCompleteJlpt = view.findViewById(R.id.img_complete_jlpt);

        // Keys are a prefix plus the id: id 3 reads "flashcard3", "quiz3", "write3" and "jlpt3".
        // Writing uses the prefix "write", not the WRITING argument key.
        PreferenceHelper shareFirstOpen = new PreferenceHelper(getContext(), "shareFirstOpen");
        boolean flashcardDone = shareFirstOpen.isOpenFQW("flashcard" + id);
        boolean quizDone = shareFirstOpen.isOpenFQW("quiz" + id);
        boolean wirteDone = shareFirstOpen.isOpenFQW("write" + id);
        boolean jlptDone = shareFirstOpen.isOpenFQW("jlpt" + id);

        // Each status text is set by isDoneOrNot; the icons below use INVISIBLE rather than GONE,
        // so hidden ones still keep their space in the layout.
        tvSize1.setText(isDoneOrNot(tvSize1, flash_card, flashcardDone));
        tvSize2.setText(isDoneOrNot(tvSize2, quiz, quizDone));
        tvSize3.setText(isDoneOrNot(tvSize3, writing, wirteDone));
        tvSize4.setText(isDoneOrNot(tvSize4, jlpt, jlptDone));

        imgCompleteFlashcard.setVisibility(flashcardDone ? View.VISIBLE : View.INVISIBLE);
        imgCompleteQuiz.setVisibility(quizDone ? View.VISIBLE : View.INVISIBLE);
        imgCompleteWriting.setVisibility(wirteDone ? View.VISIBLE : View.INVISIBLE);
        imgCompleteJlpt.setVisibility(jlptDone ? View.VISIBLE : View.INVISIBLE);

        // One drawable is chosen once and applied to all four labels.
        int background = isNightMode() ? R.drawable.bg_tv_history_exercises_dark : R.drawable.bg_tv_history_exercises_light;

        tvContent.setBackgroundResource(background);
        tvQuiz.setBackgroundResource(background);
        tvWriting.setBackgroundResource(background);
        tvJlpt.setBackgroundResource(background);
    }

    /**
     * Returns "" unless strProgress equals the in-progress string exactly, so strProgress must be
     * non-null. On a match it is split on " - ", taking the first part for Vietnamese and the
     * second otherwise: "A - B" gives "A" or "B".
     */
    private String inProgress(String strProgress) {

        String data = "";
        if (strProgress.equals(StringHelper.getInProgress(getActivity()))) {
            String str[] = strProgress.split(" - ");
            if (isVietNamese()){
                data = str[0];
            }else {
                data = str[1];
            }
        }
        return data;
    }

    /**
     * Tints the text before any check, so the colour applies even when no match leaves the result
     * "". Splits the done string the same way as inProgress.
     */
    private String inDone(String strDone, TextView textView) {
        textView.setTextColor(Color.parseColor("#8bc34a"));
        String data = "";
        if (strDone.equals(StringHelper.getDone(getActivity()))) {
            String str[] = strDone.split(" - ");
            if (isVietNamese()){
                data = str[0];
            }else {
                data = str[1];
            }
        }
        return data;
    }

    /**
     * Every row is made italic. Done rows pass the done string itself, so inDone's equality check
     * matches and a localized half is returned. Unfinished rows go through inProgress and keep
     * their default colour.
     */
    private String isDoneOrNot(TextView textView, String str, boolean done) {
        textView.setTypeface(null, Typeface.ITALIC);
        return done ? inDone(StringHelper.getDone(getActivity()), textView) : inProgress(str);
    }

}
