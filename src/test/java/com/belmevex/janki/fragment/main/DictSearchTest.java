/*
 * Robolectric tests of the dictionary page of the main screen. openDictionary sets the locale,
 * marks the intro as seen, installs the study database, builds MainActivity and switches to the
 * dictionary tab, then keeps the DictionaryFragment and its SearchView in fields that every helper
 * reads. Each test feeds a query in through one path: typing, a voice result, a handwriting
 * candidate, radicals, or the result from CameraActivity. It then checks which panel the page
 * shows: relativeShow for a single inline kanji, relativeSearch with rcvSearch for a list, and
 * lnNotFound when nothing matches. Recent searches are read back from RecentSearchDB, and waitFor
 * is used wherever their rows may still be on the way.
 */
package com.belmevex.janki.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.TestData;
import com.belmevex.janki.activity.CameraActivity;
import com.belmevex.janki.activity.DetailKanjiActivity;
import com.belmevex.janki.activity.MainActivity;
import com.belmevex.janki.database.RecentSearchDB;
import com.belmevex.janki.fragment.bottom_sheet.BottomRadicalsFragment;
import com.belmevex.janki.fragment.bottom_sheet.BottomSheetWriteSearchFragment;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.model.dictionary.RecentSearch;
import com.belmevex.janki.multi_language.LocaleManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The dictionary page: text search with recent searches, voice, handwriting, radicals and
 * camera, each from a click on the page of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DictSearchTest {

    /**
     * Robolectric's application, used for the locale, preferences, the database and the package
     * manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private DictionaryFragment dictionary;
    private SearchView search;

    /**
     * The locale is set before the activity is built so that the page and its search follow that
     * language. The intro flag and the study database are also in place before MainActivity is
     * created.
     */
    private void openDictionary(String language) {
        LocaleManager.setNewLocale(app, language);
        new PreferenceHelper(app, "com.belmevex.janki").setOpenAppIntro(true);
        TestData.installStudyDatabase(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the dictionary tab. idle(0) still advances the looper 50 ms so the fragment
        // is attached.
        main.findViewById(R.id.navigation_dictionary).performClick();
        idle(0);
        // The last DictionaryFragment found is kept. If none is found, dictionary stays null and
        // the view lookups that follow throw.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DictionaryFragment) dictionary = (DictionaryFragment) fragment;
        }
        search = view(R.id.edtSearch);
    }

    private <T extends View> T view(int id) {
        // requireView throws when the fragment has no view, so a lookup made before the page is
        // shown fails loudly.
        return dictionary.requireView().findViewById(id);
    }

    /** Runs the main looper on for the given time (the press animation of a button takes 200 ms). */
    private static void idle(long millis) {
        // Adds 50 ms to every call, so idle(0) still runs tasks due within 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis + 50));
    }

    /** Waits for work on other threads (database, local server) that ends on the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds, each sleeping 100 ms and then advancing the looper 150 ms, which is
        // about 10 s of real time. The assertion afterwards fails if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private void click(int id) {
        view(id).performClick();
        // 300 + 50 ms outlasts the 200 ms press animation, so the click's action has run.
        idle(300);
    }

    /** The query shows the one kanji found inline, which goes into the recent searches. */
    private void assertInline(String query, String kanji) throws InterruptedException {
        // submit is false: only the text changes, and the page searches on that change.
        search.setQuery(query, false);
        idle(0);
        // The query is the assertion message, so a failure shows which input went wrong.
        assertEquals(query, View.VISIBLE, view(R.id.relativeShow).getVisibility());
        assertEquals(View.GONE, view(R.id.relativeSearch).getVisibility());
        // Waits until the shown kanji has been written to the recent searches.
        waitFor(() -> recentKanji().contains(kanji));
    }

    private List<String> resultList() {
        assertEquals(View.VISIBLE, view(R.id.relativeSearch).getVisibility());
        RecyclerView list = view(R.id.rcvSearch);
        // Each position is bound into a new holder of view type 0 instead of being read from the
        // laid-out children, so items beyond the screen are counted too.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> kanji = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            kanji.add(((TextView) row.itemView.findViewById(R.id.suggest_kanji_tv)).getText().toString());
        }
        return kanji;
    }

    private List<String> recentKanji() {
        List<String> kanji = new ArrayList<>();
        // A new RecentSearchDB is opened on every call, so the list reflects the rows as they are
        // now.
        for (RecentSearch recent : new RecentSearchDB(app).getAllRecentSearch()) kanji.add(recent.getKanji());
        return kanji;
    }

    @Test
    public void textSearchFindsKanjiByKanjiMeaningStrokesAndLevel() throws Exception {
        openDictionary("en");
        // One query each by kanji ("山"), by English meaning ("river" gives 川) and by stroke count
        // ("1" gives 一), and each of them resolves to a single kanji shown inline.
        assertInline("山", "山");
        assertInline("river", "川");
        assertInline("1", "一");

        // A level query matches many kanji, so the list panel shows instead of the inline one.
        search.setQuery("N5", false);
        idle(0);
        assertEquals(View.GONE, view(R.id.relativeShow).getVisibility());
        RecyclerView list = view(R.id.rcvSearch);
        List<String> level5 = resultList();
        assertTrue(level5.size() > 1);
        assertEquals("一", level5.get(0));
        // Clicking the first row starts DetailKanjiActivity with that row's kanji in the "kanji"
        // extra.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailKanjiActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("一", detail.getStringExtra("kanji"));

        // The SearchView's close button clears the query and brings back the recent-search
        // section.
        click(R.id.search_close_btn);
        assertEquals("", search.getQuery().toString());
        assertEquals(View.VISIBLE, view(R.id.lnRecentSearch).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.scollView).getVisibility());
    }

    @Test
    public void latinTextSearchesHanVietInVietnamese() throws Exception {
        // With the "vi" locale, Latin Han-Viet readings such as "Sơn" and "nhật" find 山 and 日.
        openDictionary("vi");
        assertInline("Sơn", "山");
        assertInline("nhật", "日");
    }

    @Test
    public void noMatchShowsTheEmptyState() {
        openDictionary("en");
        // No kanji matches "zebra", so the not-found view shows and the result adapter is empty.
        search.setQuery("zebra", false);
        idle(0);
        assertEquals(View.VISIBLE, view(R.id.lnNotFound).getVisibility());
        assertEquals(0, ((RecyclerView) view(R.id.rcvSearch)).getAdapter().getItemCount());
    }

    @Test
    public void recentListKeepsAtMostTen() throws Exception {
        // Ten rows with ids 1 to 10 are seeded before the page opens, so one more search brings
        // the table to 11.
        RecentSearchDB recentSearchDB = new RecentSearchDB(app);
        String[] kanji = {"一", "二", "三", "十", "六", "七", "八", "九", "日", "月"};
        for (int i = 0; i < kanji.length; i++) recentSearchDB.insertIntoTheDatabase(i + 1, kanji[i]);
        openDictionary("en");
        assertInline("山", "山");
        // The inline search adds the eleventh row. Trimming happens only on the close click, which
        // leaves ten rows and drops "一", the row seeded with id 1.
        assertEquals(11, recentKanji().size());
        click(R.id.search_close_btn);
        assertEquals(10, recentKanji().size());
        assertFalse(recentKanji().contains("一"));
        RecyclerView recent = view(R.id.rcvHistorySearch);
        assertEquals(10, recent.getAdapter().getItemCount());
        // The newest search, 山, is the first row of the history list.
        assertEquals("山", ((TextView) recent.getChildAt(0).findViewById(R.id.tvChooseRadicals)).getText().toString());
    }

    @Test
    public void voiceResultFillsTheBoxAndSearches() throws Exception {
        openDictionary("en");
        // A resolver is registered for the speech intent so that the package manager can find an
        // activity to handle it.
        Intent speech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new ActivityInfo();
        recogniser.activityInfo.packageName = "speech.recogniser";
        recogniser.activityInfo.name = "Recogniser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(speech, recogniser);
        click(R.id.lnVoice);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // Recognition is requested in Japanese (ja_JP).
        assertEquals("ja_JP", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        ArrayList<String> heard = new ArrayList<>();
        heard.add("川");
        heard.add("山");
        // The result carries two hypotheses, and only the first, 川, goes into the search box.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        idle(0);
        assertEquals("川", search.getQuery().toString());
        assertEquals(View.VISIBLE, view(R.id.relativeShow).getVisibility());
        waitFor(() -> recentKanji().contains("川"));
    }

    @Test
    public void handwritingCandidateSearchesIt() throws Exception {
        openDictionary("en");
        click(R.id.lnDraw);
        // The handwriting sheet is found by scanning the activity's fragments, and it stays null
        // if the click did not add one.
        BottomSheetWriteSearchFragment sheet = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BottomSheetWriteSearchFragment) sheet = (BottomSheetWriteSearchFragment) fragment;
        }
        View canvas = sheet.requireView().findViewById(R.id.write_cv);
        // One horizontal stroke across the middle of the canvas, from 20% to 80% of its width,
        // with events at 0, 50 and 100 ms.
        float y = canvas.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, canvas.getWidth() * 0.2f, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, canvas.getWidth() * 0.5f, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, canvas.getWidth() * 0.8f, y, 0));
        RecyclerView candidates = sheet.requireView().findViewById(R.id.rv_result);
        // Candidates arrive asynchronously, so waitFor runs until the first row exists. For this
        // stroke the first candidate has to be 一.
        waitFor(() -> candidates.getChildCount() > 0);
        TextView first = candidates.getChildAt(0).findViewById(R.id.word_tv);
        assertEquals("一", first.getText().toString());
        candidates.getChildAt(0).performClick();
        idle(0);
        assertEquals("一", search.getQuery().toString());
        assertEquals(View.VISIBLE, view(R.id.relativeShow).getVisibility());
        waitFor(() -> recentKanji().contains("一"));
    }

    /** Taps the radical on the shown page of the radicals sheet. */
    private void tapRadical(BottomRadicalsFragment sheet, int page, String radical) {
        ((TabLayout) sheet.requireView().findViewById(R.id.tabRadicals)).getTabAt(page).select();
        // 500 + 50 ms lets the tab change settle before the page's radicals are read.
        idle(500);
        // The child fragment at index page is taken to be the radical page for that tab.
        RecyclerView radicals = sheet.getChildFragmentManager().getFragments().get(page).requireView()
                .findViewById(R.id.rcvRadicals);
        for (int i = 0; i < radicals.getChildCount(); i++) {
            View item = radicals.getChildAt(i);
            // Every laid-out item whose text equals the radical is clicked.
            if (((TextView) item.findViewById(R.id.tvRadicals)).getText().toString().equals(radical)) item.performClick();
        }
        idle(0);
    }

    @Test
    public void radicalsNarrowTheKanji() {
        openDictionary("en");
        click(R.id.lnRadical);
        BottomRadicalsFragment sheet = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BottomRadicalsFragment) sheet = (BottomRadicalsFragment) fragment;
        }
        // Picking the radical 一 puts it in the query, and the list then holds kanji that contain
        // it, such as 三, 上 and 下.
        tapRadical(sheet, 0, "一");
        assertEquals("一", search.getQuery().toString());
        Set<String> withOne = new HashSet<>(resultList());
        assertTrue(withOne.containsAll(Arrays.asList("一", "三", "上", "下")));
        // Adding 卜 from the second tab extends the query to "一卜" and narrows the list to 上 and 下.
        tapRadical(sheet, 1, "卜");
        assertEquals("一卜", search.getQuery().toString());
        assertEquals(new HashSet<>(Arrays.asList("上", "下")), new HashSet<>(resultList()));
        RecyclerView chosen = sheet.requireView().findViewById(R.id.rcvChooseRadicals);
        // Both chosen radicals are listed in the sheet.
        assertEquals(2, chosen.getAdapter().getItemCount());
    }

    @Test
    public void cameraReturnsTheMarkedWordToTheSearchBox() throws Exception {
        openDictionary("en");
        // FileProvider keeps the roots it resolved in a static map; each Robolectric test has new folders.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The private static field is made reachable so that its map can be emptied before the
        // camera builds a uri.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The camera permission is granted in advance so the click goes straight on to start
        // CameraActivity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.lnCamera);
        ShadowActivity.IntentForResult cameraIntent = shadowOf(main).getNextStartedActivityForResult();
        // The dictionary asks CameraActivity for a result through the IS_FOR_RESULT extra.
        assertTrue(cameraIntent.intent.getBooleanExtra("IS_FOR_RESULT", false));
        // CameraActivity is built by hand from the intent MainActivity started, since Robolectric
        // does not launch it.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent.intent).setup().get();

        // The device's camera app writes the picture where the FileProvider uri points.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output uri's last path segment names the file that is written under the external
        // files "images" folder.
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(camera.getExternalFilesDir(null), "images/" + uri.getLastPathSegment()))) {
            // A blank 640×480 ARGB bitmap is written as a JPEG at quality 90, standing in for the
            // captured photo.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The capture result carries no data intent; the picture is read from the file written
        // above.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        idle(0);

        // The local text detection lays "日本 の 山" over the upper rows of the picture.
        View scan = camera.findViewById(R.id.view_scan);
        // The scan overlay hides once text detection has finished.
        waitFor(() -> scan.getVisibility() == View.GONE);
        View mark = camera.findViewById(R.id.mark_view);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point (40, 100) mark the word lying there.
        mark.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 100, 0));
        mark.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 40, 100, 0));
        // The fab finishes CameraActivity with RESULT_OK and the marked word in its result intent.
        camera.findViewById(R.id.fab).performClick();
        idle(300);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());

        // The camera's result intent is handed back to MainActivity against the original request
        // intent, and the marked word 日本 becomes the query.
        shadowOf(main).receiveResult(cameraIntent.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        idle(0);
        assertEquals("日本", search.getQuery().toString());
    }
}
