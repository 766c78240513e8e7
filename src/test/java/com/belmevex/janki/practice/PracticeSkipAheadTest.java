/*
 * Checks the rules of the skip-ahead test and holds helpers that PracticeLessonTestTest also uses.
 * loaded builds ExcessLevelActivity and waits for its pager. answer picks a card from the static
 * ExcessLevelActivity.correctAnswerList, taking either the right card or the one after it. text
 * reads a TextView. Each test builds the intent the level button would send and answers pages in
 * order with a fixed pattern of right and wrong. It then checks the visible panel, the counters
 * and the shareFirstOpen flags.
 */
package com.belmevex.janki.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.belmevex.janki.adapter.excess_level.ExcessLevelFragmentAdapter;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.model.excess.ExcessLevelAndLesson;

import java.io.Serializable;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The skip-ahead test over N5 lessons 1 and 2 (questions from the local server), with its
 * rules: three lives, and a pass with at most three answers wrong or unsure, which marks the
 * lessons complete.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeSkipAheadTest {

    /** Waits until the questions of every lesson came from the server and the pager shows them. */
    static ExcessLevelActivity loaded(Intent intent) {
        // The data is installed here too, so callers get it without installing it themselves.
        TestData.installStudyDatabase(RuntimeEnvironment.getApplication());
        ExcessLevelActivity activity = Robolectric.buildActivity(ExcessLevelActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager_excess);
        long end = System.currentTimeMillis() + 30000;
        // The pager gets an adapter only once the questions are in. This polls for up to 30
        // seconds of real time in 100 ms looper steps; on timeout the activity is returned without
        // an adapter, and callers fail when they read it.
        while (pager.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // One more idle, so the page fragments create their views before answer reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the right card of question page, or the card after it. */
    static void answer(ExcessLevelActivity activity, int page, boolean right) {
        ViewPager pager = activity.findViewById(R.id.view_pager_excess);
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The answer is read from a static list indexed by page, not from the activity passed in;
        // its values are 1-based card numbers.
        int correct = ExcessLevelActivity.correctAnswerList.get(page);
        // A wrong pick takes the next card around: correct 2 gives 3, and correct 4 gives 4 % 4 +
        // 1 = 1, so the pick never equals the right card.
        int card = right ? correct : correct % 4 + 1;
        int[] cards = {R.id.card1, R.id.card2, R.id.card3, R.id.card4};
        View view = ((ExcessLevelFragmentAdapter) pager.getAdapter()).getItem(page).getView();
        view.findViewById(cards[card - 1]).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String text(ExcessLevelActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The cast selects putExtra's Serializable overload; the list from Arrays.asList is
     * serializable, so the extra carries both lessons.
     */
    private static Intent skipAhead() {
        Context context = RuntimeEnvironment.getApplication();
        // as the home page's level button sends the block of lessons
        return new Intent(context, ExcessLevelActivity.class).putExtra("type", 2).putExtra("index", 0)
                .putExtra("list", (Serializable) Arrays.asList(new ExcessLevelAndLesson(5, 1, 0), new ExcessLevelAndLesson(5, 2, 1)));
    }

    @Test
    public void blockPassesWithThreeWrongAnswersAndItsLessonsAreMarkedComplete() {
        ExcessLevelActivity activity = loaded(skipAhead());
        int total = ((ViewPager) activity.findViewById(R.id.view_pager_excess)).getAdapter().getCount();
        assertEquals(8, total);
        assertEquals("8", text(activity, R.id.tvTotal));
        // page >= 3 makes pages 0, 1 and 2 wrong and pages 3 to 7 right: 3 wrong and 5 right,
        // still within three lives.
        for (int page = 0; page < total; page++) answer(activity, page, page >= 3);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_submit).getVisibility());
        assertEquals("5", text(activity, R.id.tvCorrect));
        assertEquals("3", text(activity, R.id.tvWrong));
        assertEquals(activity.getString(R.string.congratulations), text(activity, R.id.tvSorry));
        PreferenceHelper progress = new PreferenceHelper(activity, "shareFirstOpen");
        // Keys join step, lesson and level, so lesson 1 of N5 gives "flashcard15" and lesson 2
        // gives "flashcard25"; the step name serves as the assert message.
        for (String step : new String[]{"flashcard", "quiz", "write", "jlpt"}) {
            assertTrue(step, progress.isOpenFQW(step + "15"));
            assertTrue(step, progress.isOpenFQW(step + "25"));
        }
    }

    @Test
    public void theFourthWrongAnswerUsesUpTheThreeLives() {
        ExcessLevelActivity activity = loaded(skipAhead());
        // Three wrong answers leave the test running, so relative_intro stays hidden.
        for (int page = 0; page < 3; page++) answer(activity, page, false);
        assertEquals(View.GONE, activity.findViewById(R.id.relative_intro).getVisibility());
        // The fourth wrong answer brings back relative_intro and hides relative_content.
        answer(activity, 3, false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_intro).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.relative_content).getVisibility());
    }

    @Test
    public void fourAnswersNotRightFailAndMarkNothing() {
        ExcessLevelActivity activity = loaded(skipAhead());
        // page > 0 makes only page 0 wrong; pages 4 to 7 are still unanswered when Submit is
        // tapped.
        for (int page = 0; page < 4; page++) answer(activity, page, page > 0);
        activity.findViewById(R.id.tvSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_submit).getVisibility());
        assertEquals("4", text(activity, R.id.tvWarning));
        assertEquals(activity.getString(R.string.excess_sorry), text(activity, R.id.tvSorry));
        // A failed submit sets no flag, which is checked here through "quiz15".
        assertFalse(new PreferenceHelper(activity, "shareFirstOpen").isOpenFQW("quiz15"));
    }
}
