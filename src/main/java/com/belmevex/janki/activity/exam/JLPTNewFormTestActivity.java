/*
 * Runs one timed test through three modes in the container. First the running test (isTestRunning
 * true, timer ticking), then the result after submit, then the back-stacked detail screens opened
 * from the result. The test content comes from NewTestViewModel and is copied into QuestionDB as
 * test_object for the part pages. Answers and part scores arrive through the ResultJLPT callbacks,
 * which fill detail1-3 and kqua1-3. submit and onBackPressed both stop the timer and write the
 * answers through saveState. submit also scores the attempt and shows ResultNewTestFragment.
 */
package com.belmevex.janki.activity.exam;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.BaseActivity;
import com.belmevex.janki.database.NewsOfflineDB;
import com.belmevex.janki.database.QuestionDB;
import com.belmevex.janki.fragment.exam.AnalysisResultFragment;
import com.belmevex.janki.fragment.exam.DetailResultJLPTFragment;
import com.belmevex.janki.fragment.exam.JLPTMainNewTestFragment;
import com.belmevex.janki.fragment.exam.ResultNewTestFragment;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.listener.StringCallback;
import com.belmevex.janki.listener.exam.NumberAnswerListener;
import com.belmevex.janki.listener.exam.OnLoad;
import com.belmevex.janki.listener.exam.ReplaceDetailJLPT;
import com.belmevex.janki.listener.exam.ResultJLPT;
import com.belmevex.janki.model.exam.JLPTNewStateObject;
import com.belmevex.janki.model.exam.JlptDB;
import com.belmevex.janki.model.exam.JlptDB_Table;
import com.belmevex.janki.model.exam.QuestionItem;
import com.belmevex.janki.model.viewmodel.NewTestViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Locale;

/**
 * A new-form JLPT test (extras "ID", "LEVEL", "TITLE_POS", "IS_CONTINUE"; "ID_HISTORY" re-opens a
 * saved result instead): the test, its result, the review of each answer with its explanation
 * and the analysis by skill.
 */
public class JLPTNewFormTestActivity extends BaseActivity implements ResultJLPT, ReplaceDetailJLPT, OnLoad {

    /**
     * Minutes of the test by level, N1 first (as shown in the test list).
     */
    private static final int[] MINUTES = {170, 155, 140, 105, 90};

    private String id;
    /**
     * passScore comes from the loaded test. titlePos is the list position and is shown one-based
     * in the title.
     */
    private int level, titlePos, passScore;
    /**
     * detailN holds the answer details of part N and kquaN its score as score/max. Both stay null
     * until that part reports, and a null score counts as 0.
     */
    private String detail1, detail2, detail3, kqua1, kqua2, kqua3;
    private JLPTMainNewTestFragment testFragment;
    /**
     * True from startTest until submit or leaving. submit returns at once while it is false.
     */
    private boolean isTestRunning;

    private TextView tvTimer, btnSubmit, btnAnalysis, btnExplain, tvExplain;

    /**
     * Seconds left in the test.
     */
    private int remaining;
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            // Example: at 125 a tick shows 02:04 and posts the next tick. At 1 it reaches 0 and
            // submits without posting again.
            remaining--;
            showTime();
            if (remaining <= 0) {
                // a stopped screen submits when it is shown again
                if (!getSupportFragmentManager().isStateSaved()) submit();
            } else timerHandler.postDelayed(this, 1000);
        }
    };

    /**
     * The explanation of the question shown in the review.
     */
    private final StringCallback showExplainListener = explain -> {
        // Ignored while the test runs, so no explanation appears during an attempt.
        if (!isTestRunning && tvExplain != null)
            tvExplain.setText(Html.fromHtml(explain));
    };

    /**
     * A tapped answer of the review ("question.sub" within its part): that question, answered.
     */
    private final NumberAnswerListener answerClickListener = (number, posPart, isLongClick) ->
            showReview(JLPTMainNewTestFragment.newInstance(id, false, level, true, number, posPart, showExplainListener, null));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jlpt_new_form_test);
        id = getIntent().getStringExtra("ID");
        // Level 5 when the extra is missing.
        level = getIntent().getIntExtra("LEVEL", 5);
        titlePos = getIntent().getIntExtra("TITLE_POS", 0);
        // 0 means a live test. Any positive id opens a stored result instead.
        int idHistory = getIntent().getIntExtra("ID_HISTORY", 0);

        tvTimer = findViewById(R.id.tv_timer);
        btnSubmit = findViewById(R.id.btn_submit);
        btnAnalysis = findViewById(R.id.btn_analysis);
        btnExplain = findViewById(R.id.btn_explain);
        tvExplain = findViewById(R.id.tv_explain);
        ((TextView) findViewById(R.id.tv_title)).setText(title());
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        btnSubmit.setOnClickListener(v -> submit());
        // A position picked in the analysis opens the answer list at that skill. Both screens go
        // on the back stack.
        btnAnalysis.setOnClickListener(v -> showReview(AnalysisResultFragment.newInstance(
                position -> showReview(DetailResultJLPTFragment.newInstance(position, answerClickListener, "")), level)));
        btnExplain.setOnClickListener(v -> {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof JLPTMainNewTestFragment) ((JLPTMainNewTestFragment) fragment).showExplain();
        });
        // Every back-stack change, such as leaving a detail screen, sets the header buttons for
        // whatever is now shown.
        getSupportFragmentManager().addOnBackStackChangedListener(this::showButtons);

        if (idHistory > 0) {
            // Returns before the view model is asked, so a stored result never loads or starts a
            // test.
            openHistory(idHistory);
            return;
        }
        ViewModelProviders.of(this).get(NewTestViewModel.class).getObjectJLPT(id, this, level, null).observe(this, objectJLPT -> {
            // A further delivery while testFragment is set is ignored, so it cannot restart the
            // test or the timer.
            if (testFragment != null) return;
            if (objectJLPT == null || objectJLPT.getQuestions() == null) {
                Toast.makeText(this, R.string.jlpt_prepare_failed, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // savePointAndPassed later requires the total to be above this value.
            passScore = objectJLPT.getQuestions().getPassScore();
            // the part pages read the test from here
            saveQuestion("test_object", new Gson().toJson(objectJLPT));
            startTest();
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Completes a submit that the timer skipped while the state was saved. After the screen
        // resumes, the fragment transaction in submit can be committed.
        if (isTestRunning && remaining <= 0) submit();
    }

    @Override
    protected void onDestroy() {
        // Removing pending ticks keeps the timer from running on a destroyed screen.
        timerHandler.removeCallbacks(timerTick);
        super.onDestroy();
    }

    private String title() {
        // Example: level 3 and titlePos 0 give N3 - Test 1.
        return String.format(Locale.getDefault(), "N%d - Test %d", level, titlePos + 1);
    }

    private String stateKey() {
        // Example: level 2 and id abc give JLPT_N2_abc, the key of one test's saved answers at one
        // level.
        return "JLPT_N" + level + "_" + id;
    }

    private void saveQuestion(String type, String json) {
        // Deleting before saving keeps one row per type.
        QuestionDB.deleteData(type);
        QuestionDB.saveDataType(new QuestionItem(type, json));
    }

    private void startTest() {
        JLPTNewStateObject state = null;
        // state stays null for a new attempt or for unreadable saved JSON, and the test then
        // starts fresh.
        if (getIntent().getBooleanExtra("IS_CONTINUE", false)) {
            try {
                state = new Gson().fromJson(QuestionDB.loadDataType(stateKey()), JLPTNewStateObject.class);
            } catch (JsonSyntaxException ignored) {
            }
        }
        // Example: with no saved time at level 3, MINUTES[2] * 60 = 8400 seconds. A level outside
        // 1-5 is clamped, so 0 gets N1's 170 minutes and 7 gets N5's 90.
        remaining = state != null && state.getTime() > 0 ? (int) state.getTime() : MINUTES[Math.min(Math.max(level, 1), 5) - 1] * 60;
        testFragment = JLPTMainNewTestFragment.newInstance(id, state != null, level, false, "", 0, showExplainListener, null);
        // commitNow, so the fragment exists before the timer and showButtons look at it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, testFragment).commitNow();
        isTestRunning = true;
        showTime();
        showButtons();
        // The first tick comes after one second, and each tick posts the next.
        timerHandler.postDelayed(timerTick, 1000);
    }

    private void showTime() {
        // Example: 8400 shows 140:00, because minutes are not folded into hours.
        tvTimer.setText(String.format(Locale.getDefault(), "%02d:%02d", remaining / 60, remaining % 60));
    }

    /**
     * Keeps the answers of the three parts (for the result, the review and to continue later) with
     * the time left.
     */
    private void saveState(int time) {
        // Reads the current answers from testFragment, so it must be called while that field is
        // still set.
        JLPTNewStateObject state = new JLPTNewStateObject(testFragment.getListQuestion1(), testFragment.getListQuestion2(),
                testFragment.getListQuestion3(), time, 0, false, detail1, detail2, detail3, kqua1, kqua2, kqua3);
        String json = new Gson().toJson(state);
        // Written to QuestionDB, where startTest reads it to continue. It also goes through
        // NewsOfflineDB with the time, where JLPTSelectActivity reads it to decide on continuing.
        saveQuestion(stateKey(), json);
        saveQuestion("answer_tab_1", detail1);
        saveQuestion("answer_tab_2", detail2);
        saveQuestion("answer_tab_3", detail3);
        NewsOfflineDB.saveStateTest(id, json, String.valueOf(level), time);
    }

    private void submit() {
        // The timer, the button and onPostResume can all call this. The flag turns any second call
        // into a no-op.
        if (!isTestRunning) return;
        isTestRunning = false;
        timerHandler.removeCallbacks(timerTick);
        // A time of 0 marks the attempt as finished, so the test list no longer offers to continue
        // it.
        saveState(0);
        savePointAndPassed();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, ResultNewTestFragment.newInstance(id, level,
                kqua1, kqua2, kqua3, detail1, detail2, detail3, titlePos, false, false, 0, title())).commitNow();
        // The running flag is already false, so showButtons hides the timer and the submit button.
        testFragment = null;
        showButtons();
    }

    /**
     * Keeps the total and whether it passed in the test's row, for the level's list. The rule of
     * ResultNewTestFragment by part: at N4/N5 the first two parts together need 39, at N1 to N3
     * each needs 20; listening 20, and the total above the test's pass score.
     */
    private void savePointAndPassed() {
        // Example: at N3, kqua 25/60, 18/60 and 30/60 give 25, 18 and 30, a total of 73. The part2
        // score below 20 fails the test whatever the total.
        int part1 = partScore(kqua1), part2 = partScore(kqua2), part3 = partScore(kqua3), total = part1 + part2 + part3;
        // Levels 4 and 5 pool the first two parts. A total equal to passScore does not pass. The
        // row stores 1 for passed and -1 for failed.
        boolean passed = (level >= 4 ? part1 + part2 >= 39 : part1 >= 20 && part2 >= 20) && part3 >= 20 && total > passScore;
        SQLite.update(JlptDB.class).set(JlptDB_Table.point.eq(total), JlptDB_Table.passed.eq(passed ? 1 : -1))
                .where(JlptDB_Table.id.eq(id)).execute();
    }

    /**
     * The score of a part's "score/max", 0 for a part with no right answer.
     */
    private static int partScore(String kqua) {
        // Example: 34/60 gives 34.
        return kqua == null ? 0 : Integer.parseInt(kqua.substring(0, kqua.indexOf('/')));
    }

    /**
     * A saved result: its test and answers are put back where the result and the review read them.
     */
    private void openHistory(int idHistory) {
        JLPTNewStateObject state = null;
        try {
            // Unreadable JSON leaves state null and the detail and score fields unchanged.
            state = new Gson().fromJson(GlobalHelper.readData(this, "Mytest_recently_jlpt/answer" + idHistory + ".json"), JLPTNewStateObject.class);
        } catch (JsonSyntaxException ignored) {
        }
        if (state != null) {
            detail1 = state.getDetail1();
            detail2 = state.getDetail2();
            detail3 = state.getDetail3();
            kqua1 = state.getKquaTab1();
            kqua2 = state.getKquaTab2();
            kqua3 = state.getKquaTab3();
        }
        // The test content comes from a second file with the same history id. It is stored as
        // test_object, where a live test's content also goes.
        saveQuestion("test_object", GlobalHelper.readData(this, "Mytest_recently_jlpt/result" + idHistory + ".json"));
        saveQuestion("answer_tab_1", detail1);
        saveQuestion("answer_tab_2", detail2);
        saveQuestion("answer_tab_3", detail3);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, ResultNewTestFragment.newInstance(id, level,
                kqua1, kqua2, kqua3, detail1, detail2, detail3, titlePos, true, true, idHistory, title())).commitNow();
        showButtons();
    }

    private void showReview(Fragment fragment) {
        // Clears the previous question's explanation before the next screen.
        tvExplain.setText("");
        // Back-stacked, so back returns to the previous detail screen and the back-stack listener
        // updates the buttons.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    /**
     * The header buttons of what is shown: submit and time in the test, analysis over the answer
     * list, explanation under a reviewed question.
     */
    private void showButtons() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // Once the test is no longer running, a question fragment in the container can only be a
        // reopened, answered one.
        boolean isQuestion = !isTestRunning && fragment instanceof JLPTMainNewTestFragment;
        tvTimer.setVisibility(isTestRunning ? View.VISIBLE : View.GONE);
        btnSubmit.setVisibility(isTestRunning ? View.VISIBLE : View.GONE);
        btnAnalysis.setVisibility(fragment instanceof DetailResultJLPTFragment ? View.VISIBLE : View.GONE);
        btnExplain.setVisibility(isQuestion ? View.VISIBLE : View.GONE);
        tvExplain.setVisibility(isQuestion ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (isTestRunning) {
            // leaving keeps the answers and the time left, to continue later
            isTestRunning = false;
            timerHandler.removeCallbacks(timerTick);
            // Keeps at least 1 second, because a saved time of 0 means finished and the list would
            // not offer to continue.
            saveState(Math.max(remaining, 1));
            finish();
        } else {
            // After the test, back pops the detail screens first, then leaves from the result.
            super.onBackPressed();
        }
    }

    /**
     * The result's answer button: the answers grouped by skill.
     */
    @Override
    public void onReplace(boolean imageFail) {
        // Opens the answer list at position 0.
        showReview(DetailResultJLPTFragment.newInstance(0, answerClickListener, ""));
    }

    @Override
    public void finished(int pos) {
    }

    @Override
    public void getDetailPart1(String detail, int countTrue, int countFalse) {
        // The counts are not used; only the detail text is kept.
        detail1 = detail;
    }

    @Override
    public void getDetailPart2(String detail, int countTrue, int countFalse) {
        detail2 = detail;
    }

    @Override
    public void getDetailPart3(String detail, int countTrue, int countFalse) {
        detail3 = detail;
    }

    @Override
    public void resultPart1(String score, String answer) {
        // A null score keeps the earlier value.
        if (score != null) kqua1 = score;
    }

    @Override
    public void resultPart2(String score, String answer) {
        if (score != null) kqua2 = score;
    }

    @Override
    public void resultPart3(String score, String answer) {
        if (score != null) kqua3 = score;
    }
}
