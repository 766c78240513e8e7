/*
 * Drives the kanji detail screen under Robolectric. Each test installs the study database, opens
 * DetailKanjiActivity with the kanji id as a String extra, and reaches into its RecyclerView rows
 * by adapter position. Row 0 holds the strokes and buttons, then come the meaning and readings,
 * the memory tip, the note, the on and kun reading groups, and the two example-sentence groups.
 * Navigation is checked through the intents Robolectric records, and the next activity is built
 * from such an intent when its own screen is tested. The tall-screen qualifier lets more rows be
 * laid out at once.
 */
package com.belmevex.janki.kanji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.TestData;
import com.belmevex.janki.activity.DetailExampleActivity;
import com.belmevex.janki.activity.DetailExampleWordActivity;
import com.belmevex.janki.activity.DetailKanjiActivity;
import com.belmevex.janki.activity.ExampleAllWordActivity;
import com.belmevex.janki.activity.ExampleWordActivity;
import com.belmevex.janki.activity.NoteActivity;
import com.belmevex.janki.activity.PraticeKanjiActivity;
import com.belmevex.janki.database.FavDB;
import com.belmevex.janki.fragment.example.ExampleKanjiFragment;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.multi_language.LocaleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Kanji detail, examples, note, favourite and error report, with 日 (id 9) and 一 (id 1) of the
 * study database: detail, strokes, report, example words, example sentence, note, favourite, and
 * the report's error answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class KanjiDetailTest {
    /**
     * The helpers and assertions share this application context; the notes, favourites and
     * preferences read back later go through it too.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Row 1 holds the meaning and readings, rows 4 and 5 the on and kun reading groups, and rows 6
     * and 7 the example sentences of each kind.
     */
    @Test
    public void detailShowsMeaningReadingsLevelStrokesAndExampleGroups() {
        DetailKanjiActivity detail = openDetail(9, "日");
        assertEquals("Kanji 日", text(detail, R.id.tvToolbarTitle));
        assertEquals(View.VISIBLE, row(detail, 0).findViewById(R.id.detail_kanji_stokes_tv).getVisibility());
        View info = row(detail, 1);
        assertEquals("Day, sun", text(info, R.id.detail_kanji_mean_tv));
        assertEquals("ニチ ジツ", text(info, R.id.detail_kanji_on_tv1) + " " + text(info, R.id.detail_kanji_on_tv2));
        assertEquals("ひ び か", text(info, R.id.detail_kanji_kun_tv1) + " " + text(info, R.id.detail_kanji_kun_tv2) + " " + text(info, R.id.detail_kanji_kun_tv3));
        assertEquals("NHẬT", text(info, R.id.detail_kanji_hanviet_tv));
        assertEquals("4", text(info, R.id.detail_kanji_stokes));
        assertEquals("5", text(info, R.id.detail_kanji_jlpt));
        assertEquals("ニチ", text(child(row(detail, 4), R.id.rv_onyomi, 0), R.id.tv_word));
        // The lists are nested: the first on-reading group, then its word list, then the first
        // word's meaning.
        assertEquals("Sunday", text(child(child(row(detail, 4), R.id.rv_onyomi, 0), R.id.rv_item_kunyomi_onyomi, 0), R.id.detail_kanji_mean_tv));
        assertEquals("ひ", text(child(row(detail, 5), R.id.rv_kunyomi, 0), R.id.tv_word));
        assertEquals("Sunday is a day off.", text(sentence(detail, 6, R.id.rv_example_onyomi), R.id.detail_kanji_mean_tv));
        assertEquals("The sun rises.", text(sentence(detail, 7, R.id.rv_example_kunyomi), R.id.detail_kanji_mean_tv));

        // 一 has two on-reading groups, イチ and イツ, and two groups are what make the "more" link of
        // row 6 visible.
        DetailKanjiActivity one = openDetail(1, "一");
        assertEquals("One", text(row(one, 1), R.id.detail_kanji_mean_tv));
        assertEquals("イチ", text(child(row(one, 4), R.id.rv_onyomi, 0), R.id.tv_word));
        assertEquals("イツ", text(child(row(one, 4), R.id.rv_onyomi, 1), R.id.tv_word));
        assertEquals(View.VISIBLE, child(row(one, 4), R.id.rv_onyomi, 0).findViewById(R.id.detail_kanji_more_tv).getVisibility());
        assertEquals(View.VISIBLE, row(one, 6).findViewById(R.id.detail_kanji_more_tv).getVisibility());
        assertEquals("I will go to Japan in January.", text(sentence(one, 6, R.id.rv_example_onyomi), R.id.detail_kanji_mean_tv));
    }

    @Test
    public void vietnameseDetailShowsTheMemoryTipWithItsImage() {
        // The locale is switched before the activity is built, so the detail is created with
        // Vietnamese text; the tip's text and image are then read from row 2.
        LocaleManager.setNewLocale(app, "vi");
        View tip = row(openDetail(1, "一"), 2);
        assertEquals(View.VISIBLE, tip.findViewById(R.id.card_remember).getVisibility());
        assertTrue(text(tip, R.id.detail_kanji_ghi_nho_tv).contains("số một"));
        assertNotNull(((ImageView) tip.findViewById(R.id.detail_kanji_ghi_nho_img)).getDrawable());
    }

    @Test
    public void strokeAnimationLeadsToDrawingAndPracticeOpens() {
        DetailKanjiActivity detail = openDetail(9, "日");
        // Play shows the stroke tutorial fragment. Its practice button then removes the tutorial
        // and opens the drawing dialog, whose writing area must have been filled with child views.
        // The idle after each click lets the fragment transactions run.
        row(detail, 0).findViewById(R.id.btn_play).performClick();
        idle();
        Fragment tutorial = detail.getSupportFragmentManager().findFragmentByTag("svgTutorialFragment");
        assertEquals(View.VISIBLE, tutorial.requireView().findViewById(R.id.svg_view_tutorial).getVisibility());
        tutorial.requireView().findViewById(R.id.svg_tutorial_pratice).performClick();
        idle();
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("svgTutorialFragment"));
        Dialog draw = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("svgDrawFragment")).getDialog();
        assertTrue(((ViewGroup) draw.findViewById(R.id.layout_write)).getChildCount() > 0);

        row(detail, 0).findViewById(R.id.btn_practice).performClick();
        Intent practice = next(detail, PraticeKanjiActivity.class);
        // The practice intent carries the id as the String "9", the same form the detail screen
        // was opened with.
        assertEquals("9", practice.getStringExtra("id"));
    }

    @Test
    public void filledReportReachesTheServerAndEmptyOneIsRefused() throws Exception {
        DetailKanjiActivity detail = openDetail(9, "日");
        row(detail, 0).findViewById(R.id.btn_report_kanji).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sending with an empty field must set the error on the text box instead of sending.
        dialog.findViewById(R.id.btnSend).performClick();
        assertEquals(app.getString(R.string.field_report_empty), ((EditText) dialog.findViewById(R.id.edtReport)).getError().toString());

        // System.nanoTime makes the text unique, so a line left in the reports file by an earlier
        // run cannot match. The loop keeps the last matching line, and if nothing matches, the
        // empty line fails the assertion.
        String description = "stroke 3 looks wrong " + System.nanoTime();
        sendReport(dialog, description);
        // The send does not finish within the click, so the test waits for the confirmation toast
        // before it reads the file.
        awaitToast(app.getString(R.string.report_sent));
        String line = "";
        for (String stored : Files.readAllLines(new File("target/local-server/work/reports.tsv").toPath()))
            if (stored.contains(description)) line = stored;
        // The stored line must carry the kanji id and the type that were sent along with the text.
        assertTrue(line, line.contains("\"id_kanji\":\"9\"") && line.contains("\"type\":\"kanji\""));
    }

    @Test
    public void reportTheServerRejectsShowsTheFailureMessage() {
        DetailKanjiActivity detail = openDetail(1, "一");
        row(detail, 0).findViewById(R.id.btn_report_kanji).performClick();
        // The form body is sent as typed, so this text makes the server read a kanji id that is not a number.
        sendReport(ShadowDialog.getLatestDialog(), "see&id_kanji=none");
        // The failure path must show the loading-error toast, not the sent message.
        awaitToast(app.getString(R.string.loadingError));
    }

    @Test
    public void readingOpensItsExampleWordsAndAWordOpensItsSentences() {
        DetailKanjiActivity detail = openDetail(9, "日");
        // Clicking the first word of the ニチ group opens that word's detail. Its sentences arrive
        // later, so the test awaits the child count instead of relying on a single idle.
        child(child(row(detail, 4), R.id.rv_onyomi, 0), R.id.rv_item_kunyomi_onyomi, 0).performClick();
        DetailExampleActivity example = open(DetailExampleActivity.class, next(detail, DetailExampleActivity.class));
        assertEquals("日曜日", text(example, R.id.detail_example_furigana_tv));
        assertEquals("Sunday", text(example, R.id.detail_example_mean_tv));
        RecyclerView sentences = example.findViewById(R.id.rv_example);
        await(() -> sentences.getChildCount() == 1);
        assertEquals("日曜日はやすみです。", text(sentences.getChildAt(0), R.id.detail_kanji_furigana_tv));

        View more = child(row(detail, 5), R.id.rv_kunyomi, 0).findViewById(R.id.detail_kanji_more_tv);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        ExampleWordActivity words = open(ExampleWordActivity.class, next(detail, ExampleWordActivity.class));
        assertEquals("Examples of ひ", text(words, R.id.tvToolbarTitle));
        View word = child(words.findViewById(android.R.id.content), R.id.example_word_rv, 0);
        assertEquals("sun, day", text(word, R.id.detail_kanji_mean_tv));
        word.performClick();
        Intent wordDetail = next(words, DetailExampleActivity.class);
        // Here the id travels as an int extra, unlike the String id used to open the detail
        // screen; the -1 default would show up if it were missing or stored as another type.
        assertEquals("日", wordDetail.getStringExtra("w"));
        assertEquals(9, wordDetail.getIntExtra("id", -1));

        // ニチ has four words, so its reading row shows three of them and a visible "more" link.
        View onReading = child(row(detail, 4), R.id.rv_onyomi, 0);
        // The adapter count, not the visible child count, proves the row was capped at three of
        // its four words.
        assertEquals(3, ((RecyclerView) onReading.findViewById(R.id.rv_item_kunyomi_onyomi)).getAdapter().getItemCount());
        View onMore = onReading.findViewById(R.id.detail_kanji_more_tv);
        assertEquals(View.VISIBLE, onMore.getVisibility());
        onMore.performClick();
        ExampleWordActivity onWords = open(ExampleWordActivity.class, next(detail, ExampleWordActivity.class));
        assertEquals("Examples of ニチ", text(onWords, R.id.tvToolbarTitle));
        RecyclerView onList = onWords.findViewById(R.id.example_word_rv);
        // The full list holds all four words, and child index 1 is the second word, "every day".
        assertEquals(4, onList.getAdapter().getItemCount());
        assertEquals("every day", text(child(onWords.findViewById(android.R.id.content), R.id.example_word_rv, 1), R.id.detail_kanji_mean_tv));

        // With two on-reading groups (ニチ and ジツ) the "more" link of the examples is shown.
        View allMore = row(detail, 6).findViewById(R.id.detail_kanji_more_tv);
        assertEquals(View.VISIBLE, allMore.getVisibility());
        allMore.performClick();
        ExampleAllWordActivity all = open(ExampleAllWordActivity.class, next(detail, ExampleAllWordActivity.class));
        View root = all.findViewById(android.R.id.content);
        // Each list on the all-examples screen nests a sentence list per reading group, and index
        // 0 at both levels gives the first sentence of the first group.
        assertEquals("Sunday is a day off.", text(child(child(root, R.id.rcv_example_on, 0), R.id.rv_all_example, 0), R.id.detail_kanji_mean_tv));
        assertEquals("The sun rises.", text(child(child(root, R.id.rcv_example_kun, 0), R.id.rv_all_example, 0), R.id.detail_kanji_mean_tv));
    }

    @Test
    public void sentenceShowsFuriganaAndItsKanjiTabLeadsBackToTheKanji() {
        DetailKanjiActivity detail = openDetail(9, "日");
        // A sentence from row 6 opens DetailExampleWordActivity, not the word screen that the
        // reading rows open.
        sentence(detail, 6, R.id.rv_example_onyomi).performClick();
        DetailExampleWordActivity example = open(DetailExampleWordActivity.class, next(detail, DetailExampleWordActivity.class));
        TextView furigana = example.findViewById(R.id.detail_example_furigana_tv);
        assertEquals("日曜日はやすみです。", furigana.getText().toString());
        // The readings are drawn by ReplacementSpan instances over the text. getText therefore
        // still yields only the plain sentence, while a non-zero span count proves the furigana
        // are attached.
        assertTrue(((Spanned) furigana.getText()).getSpans(0, furigana.length(), ReplacementSpan.class).length > 0);
        assertEquals("Sunday is a day off.", text(example, R.id.detail_example_mean_tv));

        Fragment kanjiTab = null;
        // The kanji tab is found by its type among the attached fragments. If none is attached,
        // kanjiTab stays null and requireView throws.
        for (Fragment f : example.getSupportFragmentManager().getFragments())
            if (f instanceof ExampleKanjiFragment) kanjiTab = f;
        View kanji = child(kanjiTab.requireView(), R.id.rcvKanjiExample, 0);
        assertEquals("日", text(kanji, R.id.detail_example_kanji_tv));
        kanji.performClick();
        Intent back = next(example, DetailKanjiActivity.class);
        assertEquals("9", back.getStringExtra("id"));

        // The writing button on the kanji tab shows its drawing fragment under its own tag, which
        // differs from the one the detail screen uses.
        kanjiTab.requireView().findViewById(R.id.btnShowWriting).performClick();
        idle();
        assertNotNull(example.getSupportFragmentManager().findFragmentByTag("svgDrawExampleFragment"));
    }

    @Test
    public void noteIsSavedShownAgainAndAnUnsavedChangeAsksFirst() {
        DetailKanjiActivity detail = openDetail(1, "一");
        row(detail, 3).findViewById(R.id.imgNote).performClick();
        NoteActivity note = open(NoteActivity.class, next(detail, NoteActivity.class));
        ((EditText) note.findViewById(R.id.edtNote)).setText("one horizontal line");
        // Save must store the text and close the screen at once.
        note.findViewById(R.id.btnSave).performClick();
        assertTrue(note.isFinishing());

        // Reopening builds a new activity, so the note shown in row 3 comes from storage and not
        // from the earlier instance.
        detail = openDetail(1, "一");
        View noteRow = row(detail, 3);
        assertEquals("one horizontal line", text(noteRow, R.id.tv_ghi_chu));
        assertEquals(View.VISIBLE, noteRow.findViewById(R.id.card_remember).getVisibility());

        noteRow.findViewById(R.id.imgNote).performClick();
        note = open(NoteActivity.class, next(detail, NoteActivity.class));
        ((EditText) note.findViewById(R.id.edtNote)).setText("changed");
        // Back with an unsaved edit must ask before leaving. Answering No closes the screen
        // without saving, so the note stored under key "1" keeps the first text.
        note.findViewById(R.id.imgBack).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btnNo).performClick();
        assertTrue(note.isFinishing());
        assertEquals("one horizontal line", new PreferenceHelper(app, "note").getNote("1"));
    }

    @Test
    public void heartTogglesAndSurvivesReopening() {
        // Each openDetail builds a fresh activity, so the icon checked on the reopened screen
        // reflects what was stored, not the clicked view's own state. getCreatedFromResId tells
        // which drawable resource the icon was loaded from.
        row(openDetail(9, "日"), 0).findViewById(R.id.btn_fav).performClick();
        View strokes = row(openDetail(9, "日"), 0);
        assertEquals(R.drawable.heart, shadowOf(((ImageView) strokes.findViewById(R.id.img_fav)).getDrawable()).getCreatedFromResId());
        assertEquals(1, new FavDB(app).getIdFavorite(5).size());

        // This click goes to the reopened screen's button and removes the favourite, so the count
        // for the same argument drops back to 0.
        strokes.findViewById(R.id.btn_fav).performClick();
        strokes = row(openDetail(9, "日"), 0);
        assertEquals(R.drawable.heart_border, shadowOf(((ImageView) strokes.findViewById(R.id.img_fav)).getDrawable()).getCreatedFromResId());
        assertEquals(0, new FavDB(app).getIdFavorite(5).size());
    }

    // ---- helpers ----

    private DetailKanjiActivity openDetail(int id, String kanji) {
        // The database is installed on every open, before the activity is built.
        TestData.installStudyDatabase(app);
        return open(DetailKanjiActivity.class, new Intent(app, DetailKanjiActivity.class).putExtra("id", String.valueOf(id)).putExtra("kanji", kanji));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, and the idle
        // afterwards lets the work posted during those steps finish.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Four passes of 300 ms each advance the main looper by 1.2 seconds of virtual time, which
        // runs posted and delayed work such as fragment transactions.
        for (int i = 0; i < 4; i++) ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private static void await(BooleanSupplier condition) {
        // Polls up to 100 times with a real 50 ms sleep, about 5 seconds in all, for work done off
        // the main thread. Idling after each sleep runs the callbacks that this work posts back.
        // The final check fails the test if the condition never became true.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void sendReport(Dialog dialog, String description) {
        ((EditText) dialog.findViewById(R.id.edtReport)).setText(description);
        dialog.findViewById(R.id.btnSend).performClick();
    }

    private static Intent next(Activity from, Class<?> type) {
        idle();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call returns
        // the next started activity. The idle beforehand lets a start posted from a click happen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A row of the detail list; one below the screen is scrolled to first, as a user would. */
    private static View row(DetailKanjiActivity detail, int position) {
        RecyclerView list = detail.findViewById(R.id.detail_kanji_rv);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and
        // scrolling plus idling lays it out. A row still missing makes the return line throw a
        // NullPointerException.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            idle();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first sentence of a detail example row: the outer group, then its sentence list. */
    private static View sentence(DetailKanjiActivity detail, int position, int listId) {
        return child(child(row(detail, position), listId, 0), R.id.rv_item_example, 0);
    }

    private static View child(View parent, int listId, int index) {
        RecyclerView list = parent.findViewById(listId);
        // getChildAt counts only laid-out children, so the index matches the adapter position only
        // while the inner list is scrolled to its start.
        return list.getChildAt(index);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
