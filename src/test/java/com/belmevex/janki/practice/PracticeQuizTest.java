/*
 * Drives the lesson quiz page by page. Each page is made current, its answer list is found by
 * walking the view tree, and its rows are tapped until the right and wrong counters together grow
 * by one. Meaning pages (ViewPagerQuiz2Fragment) also have their kanji collected, so the test can
 * check the full set at the end. Tapping Continue then shows the result layout, and the test
 * derives the expected percent and the stored pass flag from the right counter.
 */
package com.belmevex.janki.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belmevex.janki.R;
import com.belmevex.janki.TestData;
import com.belmevex.janki.activity.practice.QuizActivity;
import com.belmevex.janki.adapter.quiz.ViewPagerFragmentAdapter;
import com.belmevex.janki.fragment.quiz.ViewPagerQuiz2Fragment;
import com.belmevex.janki.helper.PreferenceHelper;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The quiz of N5 lesson 1 asks three questions about each of its four kanji, counts the
 * answers and ends with the score ring.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeQuizTest {

    /**
     * Depth-first search of the view tree; it returns the first RecyclerView it meets, or null
     * when the subtree has none.
     */
    static RecyclerView answers(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = answers(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Reads a counter's text as an int; empty or non-numeric text throws NumberFormatException.
     */
    private static int count(QuizActivity quiz, int id) {
        return Integer.parseInt(((TextView) quiz.findViewById(id)).getText().toString());
    }

    @Test
    public void quizAsksAboutTheLessonKanjiCountsAnswersAndShowsTheScore() {
        Context context = RuntimeEnvironment.getApplication();
        TestData.installStudyDatabase(context);
        Intent intent = new Intent(context, QuizActivity.class)
                .putExtra("level", "5").putExtra("count", "1").putExtra("title", "Lesson 1").putExtra("size", "4");
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        ViewPager pager = quiz.findViewById(R.id.view_pager_quiz);
        ViewPagerFragmentAdapter adapter = (ViewPagerFragmentAdapter) pager.getAdapter();
        assertEquals(12, adapter.getCount());

        Set<String> meaningQuestions = new HashSet<>();
        for (int page = 0; page < adapter.getCount(); page++) {
            // Without smooth scrolling the page becomes current at once, and idling lets its
            // fragment create the view that getView returns.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            View view = adapter.getItem(page).getView();
            if (adapter.getItem(page) instanceof ViewPagerQuiz2Fragment)
                meaningQuestions.add(((TextView) view.findViewById(R.id.quiz2_kanji_tv)).getText().toString());
            int before = count(quiz, R.id.tvRight) + count(quiz, R.id.tvWrong);
            RecyclerView list = answers(view);
            // Taps rows in order and stops at the first tap that changes either counter. A right
            // tap and a wrong tap both end the loop, so at most one answer is counted per page.
            for (int i = 0; i < list.getChildCount() && count(quiz, R.id.tvRight) + count(quiz, R.id.tvWrong) == before; i++) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The message names the page, its fragment class and its row count, to show which page
            // took no answer.
            assertEquals("page " + page + " " + adapter.getItem(page).getClass().getSimpleName() + " children " + list.getChildCount(), before + 1, count(quiz, R.id.tvRight) + count(quiz, R.id.tvWrong));
        }
        // Set equality ignores order and repeats: each of the four kanji must be asked about at
        // least once, and no other kanji may appear.
        assertEquals(new HashSet<>(java.util.Arrays.asList("一", "二", "三", "十")), meaningQuestions);

        quiz.findViewById(R.id.tvContinue).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.layout_result).getVisibility());
        RecyclerView results = quiz.findViewById(R.id.results_rv);
        int right = count(quiz, R.id.tvRight);
        TextView percent = results.getChildAt(0).findViewById(R.id.quiz_results_percent_tv);
        // Integer division truncates: 9 right of 12 gives 900 / 12 = 75, so "75%"; 8 right gives
        // 66, so "66%".
        assertEquals(right * 100 / 12 + "%", percent.getText().toString());
        // The pass flag must follow the percent: 75 sets "quiz15", while 66 leaves it unset.
        assertEquals(right * 100 / 12 >= 70, new PreferenceHelper(context, "shareFirstOpen").isOpenFQW("quiz15"));
        assertEquals(5, results.getAdapter().getItemCount());
    }
}
