/*
 * Opens PraticeKanjiActivity for kanji id 1 on the installed study database and answers every page
 * of its ViewPager by clicking the first choice, whether it is right or wrong. After each answer,
 * the right and wrong counters must add up to the number of pages answered so far. After the last
 * page, the result dialog fragment must be present and its right count must match the counter. Its
 * again button must restart the same practice and close this one.
 */
package com.belmevex.janki.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belmevex.janki.R;
import com.belmevex.janki.TestData;
import com.belmevex.janki.activity.PraticeKanjiActivity;
import com.belmevex.janki.adapter.write.WriteKanjiAdapter;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The practice of one kanji (一) runs its mixed pages, counts the answers and ends with the
 * result dialog, whose "again" starts the practice anew.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeKanjiTest {

    /**
     * Reads a counter TextView as an int, so any non-numeric text throws NumberFormatException and
     * fails the test.
     */
    private static int count(PraticeKanjiActivity activity, int id) {
        return Integer.parseInt(((TextView) activity.findViewById(id)).getText().toString());
    }

    @Test
    public void practiceRunsItsPagesAndTheResultDialogOffersAgainAndComplete() {
        Context context = RuntimeEnvironment.getApplication();
        TestData.installStudyDatabase(context);
        Intent intent = new Intent(context, PraticeKanjiActivity.class).putExtra("id", "1");
        PraticeKanjiActivity activity = Robolectric.buildActivity(PraticeKanjiActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        WriteKanjiAdapter adapter = (WriteKanjiAdapter) pager.getAdapter();
        // Han-Viet, meaning and kanji, plus a kanji-in-word and a reading page for each example kind
        assertEquals(7, adapter.getCount());
        assertTrue(((TextView) activity.findViewById(R.id.tvToolbarTitle)).getText().toString().endsWith("一"));

        for (int page = 0; page < adapter.getCount(); page++) {
            // Jumping without smooth scrolling and then idling makes the page's fragment create
            // its view before its answer list is read.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView answers = PracticeQuizTest.answers(adapter.getItem(page).getView());
            // Clicking the first answer counts as either right or wrong; the test checks only that
            // exactly one answer was counted per page.
            answers.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page + 1, count(activity, R.id.tvRight) + count(activity, R.id.tvWrong));
        }
        // The result dialog appears after a delay, so a second of looper time runs before it is
        // looked up by its tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogResultFragment");
        assertNotNull(dialog);
        View view = dialog.getView();
        // The dialog's right count must equal the counter on the practice screen, read after all
        // pages were answered.
        assertEquals(String.valueOf(count(activity, R.id.tvRight)), ((TextView) view.findViewById(R.id.tvNumberRight)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.btnComplete).getVisibility());
        view.findViewById(R.id.btnAgain).performClick();
        // Again starts a new practice with the same String id and finishes the current activity
        // instead of resetting it in place.
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(PraticeKanjiActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("1", again.getStringExtra("id"));
        assertTrue(activity.isFinishing());
    }
}
