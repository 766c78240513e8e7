/*
 * Drives MainActivity and LessonActivity under Robolectric against a study database installed
 * before each test, and checks what the home page shows and starts. Tests set the level in the
 * shared preferences, or pick it as a new user would, then read tiles and texts from the laid-out
 * views. Every tap is followed by idle() so posted work and the tap animation finish before
 * anything is read. The tall screen qualifier keeps more rows laid out, since the helpers only see
 * a RecyclerView's attached children.
 */
package com.belmevex.janki.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.TestData;
import com.belmevex.janki.activity.LessonActivity;
import com.belmevex.janki.activity.MainActivity;
import com.belmevex.janki.database.RecentHistoryDB;
import com.belmevex.janki.fragment.bottom_sheet.BottomSheetPremiumFragment;
import com.belmevex.janki.fragment.dialog.ChooseLevelDialogFragment;
import com.belmevex.janki.helper.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Home page and lessons: the level pickers and lesson list, the history strip, the lesson screen,
 * the premium lock and a level without lessons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The pickers' choice is read back from this file, and the other tests write level, title and
     * premium into it before opening the screen.
     */
    private final PreferenceHelper prefs = new PreferenceHelper(app, "com.belmevex.janki");

    @Before
    public void setUp() {
        TestData.installStudyDatabase(app);
        prefs.setOpenAppIntro(true);
    }

    @Test
    public void newUserPicksN5ThenN4InTheLevelPicker() {
        // No chooseLevel here, so the level bottom sheet is expected and found by its tag.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity main = controller.get();
        Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("bottomSheetJlptDialog");
        sheet.requireView().findViewById(R.id.card_jlpt_n5).performClick();
        idle();
        // Tiles are read row by row and only visible ones count, so order matters: six N5 lessons,
        // then the test-out tile.
        assertEquals(Arrays.asList("Lesson 1", "Lesson 2", "Lesson 3", "Lesson 4", "Lesson 5", "Lesson 6",
                app.getString(R.string.home_test_out)), tiles(page0(main)));

        assertEquals("N5", tapToolbarTitle(main));
        // Row 2 of the level dialog gives N4, as the stored level 4 confirms; the test-out tile
        // then sits between Lesson 6 and Lesson 7.
        levelRows(main).getChildAt(2).performClick();
        idle();
        assertEquals(Arrays.asList("Lesson 1", "Lesson 2", "Lesson 3", "Lesson 4", "Lesson 5", "Lesson 6",
                app.getString(R.string.home_test_out), "Lesson 7"), tiles(page0(main)));
        assertEquals(4, prefs.getLevelJLPT());

        // The tap reopens the level dialog, which must survive the re-creation because levelRows
        // looks for it in the new activity.
        assertEquals("N4", tapToolbarTitle(main));
        // the picker still works after the screen is re-created (a rotation)
        main = controller.recreate().get();
        idle();
        levelRows(main).getChildAt(1).performClick();
        idle();
        assertEquals("N5", tapToolbarTitle(main));
        assertEquals(5, prefs.getLevelJLPT());
    }

    @Test
    public void levelWithoutLessonsShowsAnEmptyList() {
        // N3 has no lessons in the installed database, so the list is empty and the count shows 0
        // while the test header still names N3.
        chooseLevel(3);
        View page = page0(openMain());
        assertTrue(tiles(page).isEmpty());
        assertEquals("0", text(page, R.id.tv_number));
        assertEquals("Test for kanji N3", text(page, R.id.tv_test_1));
    }

    @Test
    public void tappingAnN5LessonOpensLessonActivityWithItsKanji() {
        chooseLevel(5);
        MainActivity main = openMain();
        tile(page0(main), "Lesson 1").performClick();
        idle();
        // getNextStartedActivity hands over the intent the tile started; building LessonActivity
        // from it checks that its extras select lesson 1's kanji.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), intent.getComponent().getClassName());
        LessonActivity lesson = Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
        idle();
        RecyclerView list = lesson.findViewById(R.id.lesson_rv);
        List<String> kanji = new ArrayList<>();
        // Only attached rows are children, and rows without the kanji view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.lesson_kanji_tv);
            if (tv != null) kanji.add(tv.getText().toString());
        }
        assertEquals(Arrays.asList("一", "二", "三", "十"), kanji);
    }

    @Test
    public void startingAModeRecordsTheLessonInTheHistoryStrip() {
        chooseLevel(5);
        // AsyncTasks now run at once on the calling thread, so the history write is done before
        // the home page is opened.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(app, LessonActivity.class).putExtra("level", "5").putExtra("count", "1");
        LessonActivity lesson = Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
        // Starting the write mode twice for the same lesson must still leave a single history
        // entry, in the strip and in the database.
        for (int start = 0; start < 2; start++) {
            lesson.findViewById(R.id.lnWrite).performClick();
            idle();
        }
        View page = page0(openMain());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlHistory).getVisibility());
        RecyclerView titles = page.findViewById(R.id.rcv_title);
        assertEquals(1, titles.getChildCount());
        assertEquals("Lesson 1", text(titles.getChildAt(0), R.id.tv_title_history));
        assertEquals(app.getString(R.string.today), text(titles.getChildAt(0), R.id.tv_date_history));
        assertEquals(1, new RecentHistoryDB(app).getAllRecentHistory(5).size());
    }

    @Test
    public void laterLessonsBelowN5AreLockedForAFreeUserOnly() {
        // N4 lessons 1 to 7 fill the rows up to the fourth one, which holds lesson 7.
        chooseLevel(4);

        MainActivity main = openMain();
        // A free user tapping Lesson 7 gets the premium sheet and no activity is started.
        tile(page0(main), "Lesson 7").performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("bottomSheetPremiumFragment") instanceof BottomSheetPremiumFragment);
        assertNull(shadowOf(main).getNextStartedActivity());

        prefs.setPremium(true);
        // A new activity, so the page is built after the premium flag is set.
        main = openMain();
        tile(page0(main), "Lesson 7").performClick();
        idle();
        assertEquals(LessonActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private void chooseLevel(int level) {
        // Puts the preferences in the state a level choice leaves; the title follows the pattern N
        // plus the level, as in N5.
        prefs.setFirstChooseLevel(true);
        prefs.setLevelJLPT(level);
        prefs.setTitleJLPT("N" + level);
    }

    private MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * Page 0 as shown: the lesson list a level picker put in, or else the page's own.
     */
    private static View page0(MainActivity main) {
        // A level pick puts a fragment into the container with this id; before any pick the id
        // names a view of the page itself.
        Fragment picked = main.getSupportFragmentManager().findFragmentById(R.id.fragment_exercise);
        return picked != null ? picked.requireView() : main.findViewById(R.id.fragment_exercise);
    }

    /**
     * Taps the middle of the shown page's toolbar title through the window, checks that the tap
     * reaches that title (no older page lies above it), and returns the title's text.
     */
    private static String tapToolbarTitle(MainActivity main) {
        View title = page0(main).findViewById(R.id.tvToolbarTitle);
        boolean[] reached = new boolean[1];
        ((View) title.getParent()).setOnTouchListener((v, e) -> {
            reached[0] = true;
            return false;
        });
        int[] at = new int[2];
        title.getLocationInWindow(at);
        // Middle of the title in window coordinates: top-left (100, 40) with size 80 by 30 gives
        // (140, 55).
        float x = at[0] + title.getWidth() / 2f, y = at[1] + title.getHeight() / 2f;
        View window = main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Sent through the decor view, so the window's own hit testing picks the receiver; a page
        // drawn over the title would take the tap instead.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertTrue("the tap reached an older page's toolbar", reached[0]);
        return ((TextView) title).getText().toString();
    }

    private static RecyclerView levelRows(MainActivity main) {
        // Only the activity's own fragments are searched; an AssertionError means the dialog was
        // not shown.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ChooseLevelDialogFragment) return f.requireView().findViewById(R.id.rv_level_list);
        throw new AssertionError("no level dialog");
    }

    private static List<String> tiles(View page) {
        List<String> texts = new ArrayList<>();
        RecyclerView rows = page.findViewById(R.id.rvExercise);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = rows.getChildAt(i).findViewById(R.id.tabNote);
            // Hidden slots keep their place in a row, so they are skipped.
            for (int j = 0; j < row.getChildCount(); j++)
                if (row.getChildAt(j).getVisibility() == View.VISIBLE)
                    texts.add(((TextView) row.getChildAt(j)).getText().toString());
        }
        return texts;
    }

    private static View tile(View page, String text) {
        RecyclerView rows = page.findViewById(R.id.rvExercise);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = rows.getChildAt(i).findViewById(R.id.tabNote);
            for (int j = 0; j < row.getChildCount(); j++)
                if (((TextView) row.getChildAt(j)).getText().toString().equals(text)) return row.getChildAt(j);
        }
        throw new AssertionError("no tile " + text + " in " + tiles(page));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Runs what is due on the main thread, including the 200 ms tap animation the clicks wait for.
     */
    private static void idle() {
        // Advances the main looper's clock by one second and runs what falls due in that time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
