/*
 * Plays the writing practice of a lesson through touch events. The test first stores the screen
 * size in preferences and then walks the pager. On pages whose stroke argument holds the 一 path,
 * it renders the board, taps imgEye, sends one finger stroke and expects tvRight to grow by one.
 * Every other page, and the last one, is left with tvContinue. Once Continue starts
 * WriteKanjiResultsActivity, the test checks that intent's extras, builds the results screen from
 * it and expects its again button to start WriteKanjiActivity for the same lesson; NATIVE graphics
 * mode lets the views draw into real bitmaps.
 */
package com.belmevex.janki.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belmevex.janki.R;
import com.belmevex.janki.TestData;
import com.belmevex.janki.activity.practice.WriteKanjiActivity;
import com.belmevex.janki.activity.practice.WriteKanjiResultsActivity;
import com.belmevex.janki.adapter.write.WriteKanjiAdapter;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.view.KanjiDrawViewBottomSheet;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Writing 一 on the board of N5 lesson 1, with its stroke hint off, counts it, a page left with
 * Continue counts as wrong, the end shows right over the pages answered, and "again" returns to
 * the writing practice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PracticeWriteTest {

    /**
     * Move to (15,55), then a line to (94,55) in the 109 box: one horizontal stroke. Any page
     * whose stroke data contains this exact text is treated as a 一 page.
     */
    private static final String STROKE_ONE = "M15,55L94,55";

    /**
     * Depth-first search of the view tree for the first drawing board; it returns null when there
     * is none.
     */
    private static KanjiDrawViewBottomSheet board(View view) {
        if (view instanceof KanjiDrawViewBottomSheet) return (KanjiDrawViewBottomSheet) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                KanjiDrawViewBottomSheet found = board(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void draw(View view) {
        // Renders the view once into a bitmap of its own size. createBitmap throws
        // IllegalArgumentException when the view has zero width or height, so the view must
        // already be laid out.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** A finger along the stroke 一 (M15,55 to L94,55 of the 109 box), starting a little aside. */
    private static void writeOne(KanjiDrawViewBottomSheet board) {
        // Pixels per box unit: a board 1090 px wide gives 10, so the start (15,55) maps to (156,
        // 550) once the 6 px shift is added. y is scaled by the width too, which puts the stroke
        // at 55/109 of the height only on a square board.
        float scale = board.getWidth() / 109f;
        // Every event uses this time as both its down time and its event time.
        long time = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 15 * scale + 6, 55 * scale, 0));
        // x runs 15, 19, ..., 91, which is 20 moves; the next value, 95, passes 94, so the up
        // event closes the stroke at 94.
        for (float x = 15; x <= 94; x += 4) {
            board.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x * scale + 6, 55 * scale, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 94 * scale + 6, 55 * scale, 0));
    }

    @Test
    public void writingOnTheBoardCountsAndFinishingShowsTheResultsThenAgainReturns() {
        Context context = RuntimeEnvironment.getApplication();
        TestData.installStudyDatabase(context);
        // the screen size the launch screen stores
        PreferenceHelper preferenceHelper = new PreferenceHelper(context, "com.belmevex.janki");
        preferenceHelper.setWidthScreen(context.getResources().getDisplayMetrics().widthPixels);
        preferenceHelper.setHeightScreen(context.getResources().getDisplayMetrics().heightPixels);
        Intent intent = new Intent(context, WriteKanjiActivity.class).putExtra("level", "5")
                .putExtra("count", "1").putExtra("title", "Lesson 1").putExtra("size", "4");
        WriteKanjiActivity activity = Robolectric.buildActivity(WriteKanjiActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager_kanji);
        WriteKanjiAdapter adapter = (WriteKanjiAdapter) pager.getAdapter();

        // Writes 一 on each of its pages and leaves every other page with Continue.
        int written = 0;
        Intent results = null;
        // Each pass handles whatever page is current, so after a write the pager is expected to
        // have moved on. The count + 1 passes leave room for the Continue after the last page, and
        // the loop stops once a started activity is seen.
        for (int i = 0; i <= adapter.getCount() && results == null; i++) {
            Fragment fragment = adapter.getItem(pager.getCurrentItem());
            // A fragment without arguments would throw here; the stroke argument holds the page's
            // path data.
            if (fragment.getArguments().getString("stroke").contains(STROKE_ONE)) {
                KanjiDrawViewBottomSheet board = board(fragment.getView());
                assertNotNull(board);
                draw(board);
                // the stroke hint is turned off before anything is written
                fragment.getView().findViewById(R.id.imgEye).performClick();
                draw(board);
                draw(board);
                writeOne(board);
                for (int j = 0; j < 4; j++) draw(board);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // Pre-increment: the counter must read "1" after the first write and "2" after the
                // second.
                assertEquals(String.valueOf(++written), ((TextView) activity.findViewById(R.id.tvRight)).getText().toString());
                // After a write, only the last page falls through to Continue, which finishes the
                // practice.
                if (pager.getCurrentItem() < adapter.getCount() - 1) continue;
            }
            activity.findViewById(R.id.tvContinue).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Stays null until Continue has started another activity, which keeps the loop going.
            results = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(WriteKanjiResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(String.valueOf(written), results.getStringExtra("right"));
        assertEquals(String.valueOf(adapter.getCount()), results.getStringExtra("total"));
        // At least one page must be written and at least one left, so both right and wrong answers
        // appear.
        assertTrue(written > 0 && written < adapter.getCount());

        WriteKanjiResultsActivity result = Robolectric.buildActivity(WriteKanjiResultsActivity.class, results).setup().get();
        RecyclerView list = result.findViewById(R.id.results_rv);
        assertEquals(5, list.getAdapter().getItemCount());
        // The percent truncates: 1 written of 4 pages gives 25, so "25%".
        assertEquals(written * 100 / adapter.getCount() + "%", ((TextView) list.getChildAt(0).findViewById(R.id.write_kanji_results_percent_tv)).getText().toString());
        result.findViewById(R.id.write_kanji_results_again_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent again = shadowOf(result).getNextStartedActivity();
        assertEquals(WriteKanjiActivity.class.getName(), again.getComponent().getClassName());
        // The again intent carries the lesson number sent at launch.
        assertEquals("1", again.getStringExtra("count"));
    }
}
