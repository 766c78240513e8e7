/*
 * Walks one lesson through its test flow across three screens. Tapping lnJlpt on the lesson screen
 * must start LoadJlptExamActivity, and its Start button must then start ExcessLevelActivity.
 * Robolectric only records each started intent, so the test builds every next activity itself from
 * the recorded intent, which keeps that intent's extras. The question counts arrive
 * asynchronously, so the test polls the load screen on the main looper until its text appears. The
 * last screen is driven with the loaded and answer helpers of PracticeSkipAheadTest, and the end
 * state is checked on screen and in the shareFirstOpen preferences.
 */
package com.belmevex.janki.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belmevex.janki.R;
import com.belmevex.janki.TestData;
import com.belmevex.janki.activity.ExcessLevelActivity;
import com.belmevex.janki.activity.LessonActivity;
import com.belmevex.janki.activity.LoadJlptExamActivity;
import com.belmevex.janki.helper.PreferenceHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From N5 lesson 1 the lesson test shows how many reading and writing questions the local
 * server has, and answering both sets shows the result and marks the lesson's test passed.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeLessonTestTest {

    @Test
    public void lessonTestLoadsItsQuestionsFromTheServerAndAnsweringShowsTheResult() {
        Context context = RuntimeEnvironment.getApplication();
        TestData.installStudyDatabase(context);
        Intent lessonIntent = new Intent(context, LessonActivity.class)
                .putExtra("level", "5").putExtra("count", "1").putExtra("title", "Lesson 1");
        LessonActivity lesson = Robolectric.buildActivity(LessonActivity.class, lessonIntent).setup().get();
        // Runs the work posted during setup, so the click below reaches a screen that is ready.
        shadowOf(Looper.getMainLooper()).idle();
        lesson.findViewById(R.id.lnJlpt).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent loadIntent = shadowOf(lesson).getNextStartedActivity();
        assertEquals(LoadJlptExamActivity.class.getName(), loadIntent.getComponent().getClassName());

        LoadJlptExamActivity load = Robolectric.buildActivity(LoadJlptExamActivity.class, loadIntent).setup().get();
        TextView read = load.findViewById(R.id.tvQuestionRead);
        // Polls for at most 30 seconds of real time, moving the looper on 100 ms per pass; if the
        // text never arrives, the loop ends and the assertion below fails on empty text.
        long end = System.currentTimeMillis() + 30000;
        while (read.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        String questions = load.getString(R.string.quiz_question);
        // Each count is shown as the number, a space and the quiz_question string, so "4 "
        // followed by that string.
        assertEquals("4 " + questions, read.getText().toString());
        assertEquals("4 " + questions, ((TextView) load.findViewById(R.id.tvQuestionWrite)).getText().toString());
        load.findViewById(R.id.btnStart).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent testIntent = shadowOf(load).getNextStartedActivity();
        assertEquals(ExcessLevelActivity.class.getName(), testIntent.getComponent().getClassName());

        ExcessLevelActivity test = PracticeSkipAheadTest.loaded(testIntent);
        int total = ((ViewPager) test.findViewById(R.id.view_pager_excess)).getAdapter().getCount();
        // 8 is the two counts of 4 asserted above, taken together.
        assertEquals(8, total);
        for (int page = 0; page < total; page++) PracticeSkipAheadTest.answer(test, page, true);
        assertEquals(View.VISIBLE, test.findViewById(R.id.relative_submit).getVisibility());
        assertEquals("8", PracticeSkipAheadTest.text(test, R.id.tvCorrect));
        assertEquals(test.getString(R.string.congratulations), PracticeSkipAheadTest.text(test, R.id.tvSorry));
        // The key joins step, lesson and level: "jlpt" + "1" + "5" gives "jlpt15". The loop in
        // PracticeSkipAheadTest checks the same form for lesson 2.
        assertTrue(new PreferenceHelper(context, "shareFirstOpen").isOpenFQW("jlpt15"));
    }
}
