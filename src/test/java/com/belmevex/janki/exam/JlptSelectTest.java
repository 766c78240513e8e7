/*
 * Robolectric tests of the JLPT screen for level 5. They check its four test rows, which of those
 * rows are locked for a free account, and what happens when a start or download button is pressed:
 * the premium bottom sheet appears, or the prepare fragment opens, or the level's test files are
 * written. Each test first signs a fresh account in through JlptSupport.logIn. The download test
 * then sets the premium flag in the app's preferences and builds a new activity. It expects that
 * activity to show no locks and to let the download run.
 */
package com.belmevex.janki.exam;

import static com.belmevex.janki.exam.JlptSupport.openLevel;
import static com.belmevex.janki.exam.JlptSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.exam.JLPTSelectActivity;
import com.belmevex.janki.fragment.bottom_sheet.BottomSheetPremiumFragment;
import com.belmevex.janki.fragment.exam.test.JLPTPrepareTestFragment;
import com.belmevex.janki.helper.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The tests of a level, the later ones locked for a free user (they offer premium), and the
 * offline download that only premium users get.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class JlptSelectTest {

    /**
     * Application context, shared by the sign-in in logIn and by the download test, which reads
     * preferences and the files directory through it.
     */
    private Context context;

    /**
     * Runs before every test, so each test starts signed in as a newly registered account.
     */
    @Before
    public void logIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        JlptSupport.logIn(context);
    }

    /**
     * Looked up by tag. It is null when no sheet with that tag was ever added, and then the
     * isAdded checks throw instead of failing an assertion.
     */
    private static BottomSheetPremiumFragment premiumSheet(JLPTSelectActivity activity) {
        return (BottomSheetPremiumFragment) activity.getSupportFragmentManager().findFragmentByTag("bottomSheetPremiumFragment");
    }

    @Test
    public void n5ListsItsTestsWithTheLaterOnesLockedForAFreeUser() {
        // openLevel returns only after the test list has an adapter and at least one laid-out row.
        JLPTSelectActivity activity = openLevel(5);
        RecyclerView tests = activity.findViewById(R.id.rv_test);
        // getChildCount counts only the rows the RecyclerView has laid out, so the tall h2000dp
        // screen set on the class is what keeps all four rows present.
        assertEquals(4, tests.getChildCount());
        for (int i = 0; i < 4; i++) {
            View row = tests.getChildAt(i);
            assertEquals("Test " + (i + 1), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            assertEquals("Pass score: 80", ((TextView) row.findViewById(R.id.tv_pass_score)).getText().toString());
            // Rows at index 0 and 1 (Test 1, Test 2) hide the lock, and rows at index 2 and 3
            // (Test 3, Test 4) show it.
            assertEquals(i >= 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_lock).getVisibility());
        }

        // The fourth row is locked, so its start button must show the premium sheet and must not
        // open JLPTPrepareTestFragment. The 100 ms idle lets the fragment transaction run.
        tests.getChildAt(3).findViewById(R.id.btn_start).performClick();
        JlptSupport.idle(100);
        assertTrue(premiumSheet(activity).isAdded());
        assertNull(JlptSupport.find(activity, JLPTPrepareTestFragment.class));
        // The sheet is dismissed so that it does not remain over the list when the first row is
        // clicked.
        premiumSheet(activity).dismiss();

        // The first row is unlocked, so its start button has to add the prepare fragment.
        tests.getChildAt(0).findViewById(R.id.btn_start).performClick();
        JlptSupport.idle(100);
        assertTrue(JlptSupport.find(activity, JLPTPrepareTestFragment.class).isAdded());
    }

    @Test
    public void offlineDownloadIsRefusedForAFreeUserAndSavesTheLevelForPremium() {
        // This is the app's main preference file, which holds both the premium flag and the list
        // of downloaded exams, as opposed to the "user_login" file that logIn fills.
        PreferenceHelper preferences = new PreferenceHelper(context, "com.belmevex.janki");
        JLPTSelectActivity activity = openLevel(5);
        activity.findViewById(R.id.btn_download).performClick();
        JlptSupport.idle(100);
        assertTrue(premiumSheet(activity).isAdded());
        // A refused download must not record the "(JLPT_N5)" marker.
        assertFalse(preferences.getDownloadExam().contains("(JLPT_N5)"));

        // The flag is set before a second activity is built, and that second activity is the one
        // checked for locks and used for the download.
        preferences.setPremium(true);
        activity = openLevel(5);
        RecyclerView tests = activity.findViewById(R.id.rv_test);
        // With premium, the fourth row (Test 4) is no longer locked.
        assertEquals(View.GONE, tests.getChildAt(3).findViewById(R.id.iv_lock).getVisibility());
        activity.findViewById(R.id.btn_download).performClick();
        // waitFor keeps the main looper running for up to 60 s until the marker for N5 appears.
        waitFor(() -> preferences.getDownloadExam().contains("(JLPT_N5)"), "the download");
        // File.length returns 0 for a missing file, so each of the four test ids must have a
        // non-empty JSON file under Mytest_JLPT_N5.
        for (String id : new String[]{"501", "502", "511", "512"})
            assertTrue(new File(context.getFilesDir(), "Mytest_JLPT_N5/test_" + id + ".json").length() > 0);
    }
}
