/*
 * Runs an old-form N5 test inside JLPTSelectActivity, whose three part pages are WebViews.
 * takeTest starts the first test and calls loadDone on each part's bridge. It then reads the JSON
 * each page was sent from that page's last loaded javascript: URL. After submit it works out each
 * part's score from that JSON and hands back the answered part and the score through the bridge.
 * The activity and parts fields carry this state from takeTest into the checks on sharing, review
 * and history.
 */
package com.belmevex.janki.exam;

import static com.belmevex.janki.exam.JlptSupport.click;
import static com.belmevex.janki.exam.JlptSupport.find;
import static com.belmevex.janki.exam.JlptSupport.idle;
import static com.belmevex.janki.exam.JlptSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.exam.JLPTSelectActivity;
import com.belmevex.janki.database.NewsOfflineDB;
import com.belmevex.janki.database.TypePracticeDB;
import com.belmevex.janki.fragment.exam.test.JLPTMainTestFragment;
import com.belmevex.janki.fragment.exam.test.JLPTPartTestFragment;
import com.belmevex.janki.fragment.exam.test.JLPTPrepareTestFragment;
import com.belmevex.janki.fragment.exam.test.JLPTResultTestFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * An old-form N5 test loads from the local server into its three part
 * pages, takes answers and ends in a result that is saved, shared, reviewed and re-opened from the
 * history. The test plays the jlpt_test page's part (JavaScript does not run here): it answers
 * through the page's JSInterface bridge, the way the page does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class JlptOldFormTest {

    private Context context;
    /**
     * Set by takeTest and read by the checks that follow, because the share, review and history
     * steps act on the same activity and pages.
     */
    private JLPTSelectActivity activity;
    private List<JLPTPartTestFragment> parts;

    @Before
    public void logIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        JlptSupport.logIn(context);
        JlptSupport.allowMedia();
    }

    private static WebView page(JLPTPartTestFragment part) {
        return part.requireView().findViewById(R.id.webView);
    }

    private static JLPTPartTestFragment.JavaScriptInterface bridge(JLPTPartTestFragment part) {
        // The shadow returns the object the fragment registered on its WebView under
        // "JSInterface", cast to the fragment's own bridge type.
        return (JLPTPartTestFragment.JavaScriptInterface) shadowOf(page(part)).getJavascriptInterface("JSInterface");
    }

    /**
     * Opens N5 test 1, starts it and answers every question, right or wrong, then submits.
     */
    private JLPTResultTestFragment takeTest(boolean allCorrect) {
        // The controller is kept so the screen can be turned before submitting.
        ActivityController<JLPTSelectActivity> controller = JlptSupport.openLevelController(5);
        activity = controller.get();
        RecyclerView tests = activity.findViewById(R.id.rv_test);
        // Row 0 is N5 test 1, whose database key checked below is "501".
        tests.getChildAt(0).findViewById(R.id.btn_start).performClick();
        idle(100);
        JLPTPrepareTestFragment prepare = find(activity, JLPTPrepareTestFragment.class);
        // The prepare page shows layout_content only once the test has loaded from the server.
        waitFor(() -> prepare.requireView().findViewById(R.id.layout_content).getVisibility() == View.VISIBLE, "the test to load");
        assertEquals("Pass score: 80", ((TextView) prepare.requireView().findViewById(R.id.tv_score)).getText().toString());
        click(prepare.requireView().findViewById(R.id.btn_start));

        JLPTMainTestFragment main = find(activity, JLPTMainTestFragment.class);
        // The parts are nested in the main test fragment's child manager, so the test waits there
        // until all three exist.
        waitFor(() -> JlptSupport.findAll(main.getChildFragmentManager(), JLPTPartTestFragment.class).size() == 3, "the parts");
        parts = JlptSupport.findAll(main.getChildFragmentManager(), JLPTPartTestFragment.class);
        // each page reports it has loaded; the app then sends it the test
        for (JLPTPartTestFragment part : parts) bridge(part).loadDone();
        // Gives each part time to push the test to its page after loadDone.
        idle(2500);

        JsonObject[] shown = new JsonObject[3];
        for (JLPTPartTestFragment part : parts) {
            // pos is 0 to 2; it indexes both the shown array and the part inside the sent JSON.
            int pos = part.requireArguments().getInt("pos");
            String call = shadowOf(page(part)).getLastLoadedUrl();
            // The last URL must be the send call, and the URL is the failure message if it is not.
            assertTrue(call, call.startsWith("javascript:sendDataFromNative("));
            // The JSON is the first argument, followed by ",pos,". Cutting at the last ",pos,"
            // keeps commas inside the JSON intact; for pos 1 the cut ends just before ",1,".
            String json = call.substring("javascript:sendDataFromNative(".length(), call.lastIndexOf("," + pos + ","));
            // Each page is sent the whole test but shows only the part at its own pos.
            shown[pos] = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("parts").get(pos).getAsJsonObject();
        }

        // turning the screen keeps the test with its answers
        JlptSupport.turn(controller);
        click(activity.findViewById(R.id.btn_submit));
        for (JLPTPartTestFragment part : parts) {
            int pos = part.requireArguments().getInt("pos");
            // Submit asks each page for its score, and that call is its last loaded URL.
            assertEquals("javascript:getScoreOfPart()", shadowOf(page(part)).getLastLoadedUrl());
            int score = 0;
            // Questions are nested in groups, and each group holds its own list of questions.
            for (JsonElement question : shown[pos].getAsJsonArray("questions")) {
                for (JsonElement element : question.getAsJsonObject().getAsJsonArray("questions")) {
                    JsonObject item = element.getAsJsonObject();
                    int correct = item.get("correct").getAsInt();
                    JsonArray answers = item.getAsJsonArray("answers");
                    // correct counts from 0 and choose from 1. A wrong pick wraps to the next
                    // answer: with 4 answers, correct 0 gives 2 and correct 3 gives 1.
                    int choose = allCorrect ? correct + 1 : (correct + 1) % answers.size() + 1;
                    // The choice is written into the shown JSON, so the part sent back carries the
                    // answers.
                    item.addProperty("choose", choose);
                    // Only matching items add their score, so an all-wrong run sums to 0 for every
                    // part.
                    if (choose == correct + 1) score += item.get("score").getAsInt();
                }
            }
            // Hands back the answered part and then its score, the two results the page returns
            // after getScoreOfPart.
            bridge(part).getTestPart(shown[pos].toString());
            bridge(part).getScoreOfPart(score);
        }
        // Lets the parts' results combine into the result fragment before it is looked up.
        idle(500);
        return find(activity, JLPTResultTestFragment.class);
    }

    private static String text(JLPTResultTestFragment result, int id) {
        return ((TextView) result.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void allCorrectPassesIsSavedSharedReviewedAndReopensFromHistory() {
        JLPTResultTestFragment result = takeTest(true);
        assertEquals("180/180", text(result, R.id.tvScoreTotal));
        assertEquals("PASSED", text(result, R.id.tvPassed));
        // tvScoreW shows a single part's score, 60 of the 180 total.
        assertEquals("60/60", text(result, R.id.tvScoreW));

        // saved: the test's score and a history entry with its files
        waitFor(() -> NewsOfflineDB.getDataTest("501").getPoint() == 180, "the saved score");
        assertEquals(1, NewsOfflineDB.getDataTest("501").getPassed());
        assertTrue(TypePracticeDB.loadDataType("recently_jlpt", 3).contains("\"id_jlpt\":\"501\""));
        assertTrue(new File(context.getFilesDir(), "Mytest_recently_jlpt/result10.json").exists());
        assertTrue(new File(context.getFilesDir(), "Mytest_recently_jlpt/answer10.json").exists());

        // shared as a picture of the certificate
        click(result.requireView().findViewById(R.id.btnShare));
        // The certificate picture is made before the share sheet starts, so the test waits for a
        // started activity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, "the share sheet");
        Intent chooser = JlptSupport.nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        // The picture shared is the non-empty file certificate.png in the app's external "images"
        // folder.
        assertTrue(new File(context.getExternalFilesDir("images"), "certificate.png").length() > 0);

        // the review: every page marks the right answers and shows the explanations
        click(result.requireView().findViewById(R.id.btnAnswer));
        // The review calls showAnswer on each page in place of reloading it.
        for (JLPTPartTestFragment part : parts)
            assertEquals("javascript:showAnswer()", shadowOf(page(part)).getLastLoadedUrl());

        // back on the list, the result re-opens from the history
        activity.onBackPressed();
        // Back leaves the test and returns to the list, which now shows the history.
        idle(200);
        LinearLayout history = activity.findViewById(R.id.layout_history);
        // The user is new, so this run's entry is the only one.
        assertEquals(1, history.getChildCount());
        assertEquals("N5 - Test 1: 180/180, Passed", ((TextView) history.getChildAt(0)).getText().toString());
        history.getChildAt(0).performClick();
        // Lets the re-opened result attach before it is found.
        idle(200);
        JLPTResultTestFragment reopened = find(activity, JLPTResultTestFragment.class);
        assertEquals("180/180", text(reopened, R.id.tvScoreTotal));
        assertEquals("PASSED", text(reopened, R.id.tvPassed));
    }

    @Test
    public void allWrongFails() {
        JLPTResultTestFragment result = takeTest(false);
        // No answer matched, so every part scored 0.
        assertEquals("0/180", text(result, R.id.tvScoreTotal));
        assertEquals("NOT PASSED", text(result, R.id.tvPassed));
    }
}
