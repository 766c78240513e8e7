/*
 * Runs a new-form N5 test from start to end under Robolectric. Setup signs in a fresh user through
 * JlptSupport and turns on premium. openTest starts the third test from the level list and waits
 * for its question pages. takeTest answers each picker using the page's own JSON, turns the screen
 * and submits. The tests then check the result fragment, the saved files, the database rows, the
 * review tabs, the analysis and the history. Two tests instead hide the activity, once to let the
 * timer run out and once to check that listening audio does not start again on its own.
 */
package com.belmevex.janki.exam;

import static com.belmevex.janki.exam.JlptSupport.click;
import static com.belmevex.janki.exam.JlptSupport.find;
import static com.belmevex.janki.exam.JlptSupport.findAll;
import static com.belmevex.janki.exam.JlptSupport.idle;
import static com.belmevex.janki.exam.JlptSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.exam.JLPTNewFormTestActivity;
import com.belmevex.janki.activity.exam.JLPTSelectActivity;
import com.belmevex.janki.database.NewsOfflineDB;
import com.belmevex.janki.database.TypePracticeDB;
import com.belmevex.janki.fragment.exam.AnalysisResultFragment;
import com.belmevex.janki.fragment.exam.AnswerJLPTFragment;
import com.belmevex.janki.fragment.exam.ChooseNewAnswerFragment;
import com.belmevex.janki.fragment.exam.DetailResultJLPTFragment;
import com.belmevex.janki.fragment.exam.JLPTPartQuestionFragment;
import com.belmevex.janki.fragment.exam.ResultNewTestFragment;
import com.belmevex.janki.helper.PreferenceHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A new-form N5 test loads from the local server, is answered on its answer buttons and ends in a
 * result that is saved, with its score in the level's list; the review shows each answer with its
 * explanation and the analysis by skill; the result re-opens from the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class JlptNewFormTest {

    private Context context;

    @Before
    public void logIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Each run registers a new user, so no saved score or history from an earlier run is seen.
        JlptSupport.logIn(context);
        JlptSupport.allowMedia();
        // the new-form tests are the third and fourth of N5, locked for a free user
        new PreferenceHelper(context, "com.belmevex.janki").setPremium(true);
    }

    /**
     * Opens N5 test 3 from the list, answers every question on its buttons and submits.
     */
    private JLPTNewFormTestActivity takeTest(boolean allCorrect) {
        // openTest has already waited for the question pages; the controller is kept so the screen
        // can be turned before submitting.
        ActivityController<JLPTNewFormTestActivity> controller = openTest();
        JLPTNewFormTestActivity activity = controller.get();
        // Gives each page time to attach its child picker fragments before they are listed.
        idle(1000);
        for (JLPTPartQuestionFragment page : findAll(activity.getSupportFragmentManager(), JLPTPartQuestionFragment.class)) {
            // Each page carries its questions as JSON in its arguments. The test picks its answers
            // from the same data the page shows, so it needs no answer key of its own.
            JsonArray content = JsonParser.parseString(page.requireArguments().getString("JSON_DATA"))
                    .getAsJsonObject().getAsJsonArray("content");
            List<ChooseNewAnswerFragment> pickers = findAll(page.getChildFragmentManager(), ChooseNewAnswerFragment.class);
            // Requires one picker for each question, so that index i pairs a question with its own
            // picker.
            assertEquals(content.size(), pickers.size());
            for (int i = 0; i < content.size(); i++) {
                JsonObject item = content.get(i).getAsJsonObject();
                // correctAnswer counts from 0 and the buttons from 1, so a value of 0 means button
                // 1.
                int correct = item.get("correctAnswer").getAsInt() + 1;
                // A wrong pick takes the next button, wrapping around. With 4 answers, correct 2
                // gives 2 % 4 + 1 = 3, and correct 4 gives 1. With two or more answers it never
                // equals correct.
                int choice = allCorrect ? correct : correct % item.getAsJsonArray("answers").size() + 1;
                // Only four buttons exist, so a choice above 4 would fall outside this array.
                int[] buttons = {R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4};
                pickers.get(i).requireView().findViewById(buttons[choice - 1]).performClick();
                // Lets the click's posted work finish before the next picker is pressed.
                idle(1500);
            }
        }
        // turning the screen keeps the test with its answers
        JlptSupport.turn(controller);
        activity.findViewById(R.id.btn_submit).performClick();
        // The fragment is there right after the click, but its total is filled in later, so the
        // wait polls until the text holds "/".
        ResultNewTestFragment result = find(activity, ResultNewTestFragment.class);
        waitFor(() -> text(result.requireView(), R.id.tvScoreTotal).contains("/"), "the result");
        return activity;
    }

    /**
     * Opens N5 test 3 from the list and waits for its 5 questions (8 answers) in the 3 parts.
     */
    private static ActivityController<JLPTNewFormTestActivity> openTest() {
        // Level 5 is N5. The list is opened fresh each time, so it reads the current saved scores.
        JLPTSelectActivity select = JlptSupport.openLevel(5);
        ((RecyclerView) select.findViewById(R.id.rv_test)).getChildAt(2).findViewById(R.id.btn_start).performClick();
        // The start button only records an intent, so the test builds the test activity itself
        // from that intent.
        Intent intent = JlptSupport.nextStarted(select);
        // Row 2 is the third test, and "511" is the key that the database checks below also use.
        assertEquals("511", intent.getStringExtra("ID"));
        ActivityController<JLPTNewFormTestActivity> controller = Robolectric.buildActivity(JLPTNewFormTestActivity.class, intent).setup();
        // findAll searches the child managers as well, so all 5 pages count wherever they are
        // nested.
        waitFor(() -> findAll(controller.get().getSupportFragmentManager(), JLPTPartQuestionFragment.class).size() == 5, "the questions");
        return controller;
    }

    /**
     * Assumes the id names a TextView under root; a missing id throws a NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void allCorrectPassesIsSavedReviewedAndReopensFromHistory() {
        JLPTNewFormTestActivity activity = takeTest(true);
        View result = find(activity, ResultNewTestFragment.class).requireView();
        // Full marks for all-correct answers.
        assertEquals("180/180", text(result, R.id.tvScoreTotal));
        assertEquals("PASSED", text(result, R.id.tvPassed));
        // The files are written in the background, so the test waits for the answer file and then
        // expects the result file beside it.
        waitFor(() -> new File(context.getFilesDir(), "Mytest_recently_jlpt/answer10.json").exists(), "the saved result");
        assertTrue(new File(context.getFilesDir(), "Mytest_recently_jlpt/result10.json").exists());
        // The history entry is kept as JSON text, so a substring check on the test id is enough.
        assertTrue(TypePracticeDB.loadDataType("recently_jlpt", 3).contains("\"id_jlpt\":\"511\""));

        // the answers, grouped by skill, each with its explanation
        click(result.findViewById(R.id.btnAnswer));
        // click has waited out the press animation, so the detail fragment is already attached.
        DetailResultJLPTFragment detail = find(activity, DetailResultJLPTFragment.class);
        TabLayout skills = detail.requireView().findViewById(R.id.tab_layout);
        // One tab per skill, with vocabulary first and listening last.
        assertEquals(4, skills.getTabCount());
        assertEquals("Vocabulary", skills.getTabAt(0).getText().toString());
        assertEquals("Listening", skills.getTabAt(3).getText().toString());
        RecyclerView answers = findAll(detail.getChildFragmentManager(), AnswerJLPTFragment.class).get(0)
                .requireView().findViewById(R.id.rv_answer);
        // The first tab's list shows a heading row and then question rows, so row 0 holds the kind
        // and row 1 the first question.
        waitFor(() -> answers.getChildCount() == 5, "the answer rows");
        assertEquals("Kanji reading", text(answers.getChildAt(0), R.id.tv_kind));
        assertEquals("Question 1.1", text(answers.getChildAt(1), R.id.tv_number));
        // Pressing a question's content shows its explanation in the activity's own tv_explain.
        answers.getChildAt(1).findViewById(R.id.item_content).performClick();
        TextView explain = activity.findViewById(R.id.tv_explain);
        waitFor(() -> explain.getText().toString().contains("目 is read め: eye."), "the explanation");
        assertEquals(View.VISIBLE, explain.getVisibility());

        // the analysis by skill
        activity.onBackPressed();
        // Back returns from the review to the result, where the analysis button is.
        idle(200);
        click(activity.findViewById(R.id.btn_analysis));
        RecyclerView skillRows = find(activity, AnalysisResultFragment.class).requireView().findViewById(R.id.rv_result);
        // One row per skill, with the four rows matching the four tabs. Vocabulary is at 100%
        // because every answer was right.
        waitFor(() -> skillRows.getChildCount() == 4, "the analysis");
        assertEquals("Vocabulary", text(skillRows.getChildAt(0), R.id.tv_kind));
        assertEquals("100%", text(skillRows.getChildAt(0), R.id.tv_result));

        // the level's list shows the test's score, and the history re-opens the result
        JLPTSelectActivity select = JlptSupport.openLevel(5);
        // Row 2 is again test "511"; its point and button text come from the score saved above.
        View row = ((RecyclerView) select.findViewById(R.id.rv_test)).getChildAt(2);
        assertEquals("180/180", text(row, R.id.tv_point));
        assertEquals("Do again", text(row, R.id.tv_start));
        // A pass is stored as 1; allWrongFails shows a fail stored as -1.
        assertEquals(1, NewsOfflineDB.getDataTest("511").getPassed());
        LinearLayout history = select.findViewById(R.id.layout_history);
        // The first history child is this run's entry.
        assertEquals("N5 - Test 3: 180/180, Passed", ((TextView) history.getChildAt(0)).getText().toString());
        history.getChildAt(0).performClick();
        JLPTNewFormTestActivity reopened = Robolectric.buildActivity(JLPTNewFormTestActivity.class,
                JlptSupport.nextStarted(select)).setup().get();
        // A test activity opened from the history goes straight to its result fragment.
        View again = find(reopened, ResultNewTestFragment.class).requireView();
        waitFor(() -> text(again, R.id.tvScoreTotal).equals("180/180"), "the re-opened result");
    }

    @Test
    public void timeRunningOutWhileTheScreenIsHiddenSubmitsWhenItShowsAgain() {
        // This listener replaces the one set by allowMedia, so it sets EMULATE again and also
        // keeps each shadow to check its state afterwards.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
        ActivityController<JLPTNewFormTestActivity> controller = openTest();
        JLPTNewFormTestActivity activity = controller.get();
        // Hides the screen, then moves the clock three hours ahead while it stays hidden, well
        // past the test's time.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        // No result appears while the screen is hidden; the submit waits for it to show.
        assertTrue(find(activity, ResultNewTestFragment.class) == null);
        // Showing the screen submits the test. No answer was picked, so the total is 0/180.
        controller.start().resume();
        ResultNewTestFragment result = find(activity, ResultNewTestFragment.class);
        waitFor(() -> text(result.requireView(), R.id.tvScoreTotal).equals("0/180"), "the result");

        // the listening audio failed to prepare here and was retried: every player is released,
        // and none is made once the questions are gone
        int made = players.size();
        // A second later no new player has been made, and every player has reached END, that is,
        // it has been released.
        idle(1000);
        assertEquals(made, players.size());
        for (ShadowMediaPlayer player : players) assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void theListeningAudioWaitsForPlayWhenTheScreenShowsAgain() {
        // players that accept every call, so the listening audio prepares
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // A listener without EMULATE replaces allowMedia's, and each shadow is kept for the check
        // below.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<JLPTNewFormTestActivity> controller = openTest();
        ((TabLayout) controller.get().findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Selecting tab 2 makes the listening audio load, and the wait lasts until some player is
        // PREPARED.
        waitFor(() -> players.stream().anyMatch(audio -> audio.getState() == ShadowMediaPlayer.State.PREPARED), "the listening audio");
        // A full hide-and-show cycle.
        controller.pause().stop().start().resume();
        idle(1000);
        // No player is playing after the screen returns; playback waits for the user.
        for (ShadowMediaPlayer player : players) assertNotEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void allWrongFails() {
        // takeTest(false) presses the next button after the right one on every question.
        JLPTNewFormTestActivity activity = takeTest(false);
        View result = find(activity, ResultNewTestFragment.class).requireView();
        assertEquals("0/180", text(result, R.id.tvScoreTotal));
        assertEquals("NOT PASSED", text(result, R.id.tvPassed));
        assertEquals(0, NewsOfflineDB.getDataTest("511").getPoint());
        // Both a zero point and a failed mark (-1) are stored for test "511".
        assertEquals(-1, NewsOfflineDB.getDataTest("511").getPassed());
    }
}
