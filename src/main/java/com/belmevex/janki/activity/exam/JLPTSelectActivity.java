/*
 * Two screens share one layout. One is the test list with the history; the other is the container
 * holding an old-form test's prepare, test and result fragments, shown by hiding layoutList. The
 * old-form flow runs openTest, start, startTest, then submit, which asks the JLPTMainTestFragment
 * pages for their answers and scores. Their asynchronous replies collect in partStates and
 * partScores, and onPartReported continues once every part has answered. Leaving a running test
 * uses the same collection, with isLeaving set. Attempts are stored in NewsOfflineDB by test id: a
 * positive time means unfinished, 0 means finished.
 */
package com.belmevex.janki.activity.exam;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.BaseActivity;
import com.belmevex.janki.adapter.exam.JlptAdapter;
import com.belmevex.janki.database.NewsOfflineDB;
import com.belmevex.janki.database.TypePracticeDB;
import com.belmevex.janki.fragment.bottom_sheet.BottomSheetPremiumFragment;
import com.belmevex.janki.fragment.exam.test.JLPTMainTestFragment;
import com.belmevex.janki.fragment.exam.test.JLPTPrepareTestFragment;
import com.belmevex.janki.fragment.exam.test.JLPTResultTestFragment;
import com.belmevex.janki.helper.GetDataHelper;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.listener.exam.OnListener;
import com.belmevex.janki.listener.exam.OnLoad;
import com.belmevex.janki.listener.exam.OnResult;
import com.belmevex.janki.listener.exam.OnStart;
import com.belmevex.janki.model.exam.DataJSONObject;
import com.belmevex.janki.model.exam.JlptDB;
import com.belmevex.janki.model.exam.ListJLPTJSONObject;
import com.belmevex.janki.model.exam.Part;
import com.belmevex.janki.model.exam.TestObj;
import com.belmevex.janki.model.viewmodel.TestViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The JLPT tests of one level (extra "LEVEL", 5 for N5): the test list, the offline download for
 * premium users and the past results of the level. An old-form test runs here (prepare, test and
 * result fragments over the list); a new-form test opens JLPTNewFormTestActivity.
 */
public class JLPTSelectActivity extends BaseActivity implements OnStart, OnLoad, OnListener, OnResult {

    /**
     * %d receives the level, so level 3 asks for n3.
     */
    private static final String LIST_URL = "http://jlpt.example/api/list-full/?level=n%d&type=jlpt";
    private static final String TEST_URL = "https://jlpt.app.example/api/test/";
    private static final String TEST_FULL_URL = "https://jlpt.app.example/api/test-full/";
    /**
     * A free user can take the first two tests of a level; the later ones are locked.
     */
    private static final int FREE_TESTS = 2;

    private int level;
    /**
     * Raw body of the last list fetch that parsed. It stays null when the list came from the saved
     * copy, and the download then refuses to start.
     */
    private String listBody;
    private JlptAdapter adapter;

    private View layoutList, layoutEmpty;
    private TextView tvTimer, btnSubmit, tvHistoryTitle;
    private LinearLayout layoutHistory;

    /* the old-form test being taken or reviewed */
    private String idTest;
    private int titlePos;
    private TestObj testObj;
    private JLPTMainTestFragment mainTestFragment;
    /**
     * isSubmitting waits for all parts to answer a submit, and isLeaving waits for them after a
     * back press. isReview marks the answer view, where submit is ignored.
     */
    private boolean isSubmitting, isLeaving, isReview;
    /**
     * Part positions that have sent their answers, or in the answer view that have finished
     * loading. Sets, so a part that reports twice counts once.
     */
    private final Set<Integer> partStates = new HashSet<>(), partsLoaded = new HashSet<>();
    /**
     * Score by part position. A repeated report replaces the earlier score.
     */
    private final Map<Integer, Integer> partScores = new HashMap<>();

    private int remaining;
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            showTime();
            // Reaching 0 runs the same submit as the button.
            if (remaining <= 0) submit();
            else timerHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jlpt_select);
        level = getIntent().getIntExtra("LEVEL", 5);

        layoutList = findViewById(R.id.layout_list);
        layoutEmpty = findViewById(R.id.place_holder);
        tvTimer = findViewById(R.id.tv_timer);
        btnSubmit = findViewById(R.id.btn_submit);
        tvHistoryTitle = findViewById(R.id.tv_history_title);
        layoutHistory = findViewById(R.id.layout_history);
        ((TextView) findViewById(R.id.tv_title)).setText(String.format(Locale.getDefault(), "JLPT N%d", level));
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        btnSubmit.setOnClickListener(v -> submit());
        findViewById(R.id.btn_download).setOnClickListener(v -> downloadTests());

        // Fetched once per create. Resume only redraws the rows.
        loadTests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History and rows refresh on every resume, so results saved by JLPTNewFormTestActivity
        // show on return.
        loadHistory();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        timerHandler.removeCallbacks(timerTick);
        super.onDestroy();
    }

    // ---------------------------------------------------------------- test list

    /**
     * The list of the level from the server; offline, the copy saved by the download.
     */
    private void loadTests() {
        new GetDataHelper(body -> {
            List<JlptDB> items = parseList(body);
            // Only a body that parses is kept for the download. Otherwise the copy saved by a
            // download is tried.
            if (items != null) listBody = body;
            else items = parseList(GlobalHelper.readData(this, folder() + "/list.json"));
            // If both sources fail or the list is empty, the placeholder shows and no list is
            // built.
            if (items == null || items.isEmpty()) {
                layoutEmpty.setVisibility(View.VISIBLE);
                return;
            }
            layoutEmpty.setVisibility(View.GONE);
            setupList(items);
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.format(Locale.US, LIST_URL, level));
    }

    private List<JlptDB> parseList(String body) {
        // Returns null for a null, empty, unparseable or dataless body, so the caller treats all
        // of them as no list.
        if (body == null || body.isEmpty()) return null;
        try {
            ListJLPTJSONObject list = new Gson().fromJson(body, ListJLPTJSONObject.class);
            return list != null ? list.getData() : null;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    private void setupList(List<JlptDB> items) {
        RecyclerView rvTest = findViewById(R.id.rv_test);
        rvTest.setLayoutManager(new LinearLayoutManager(this));
        rvTest.setNestedScrollingEnabled(false);
        // The first listener does nothing, the second opens the tapped test, and the third fills a
        // row with its stored data.
        adapter = new JlptAdapter(items, (holder, id) -> {
        }, (position, isParent, type) -> openTest(position), (holder, id) -> {
            // the stored result or progress of the test, if any
            JlptDB saved = NewsOfflineDB.getDataTest(id);
            // With nothing stored, the list's first item with that id is used, so a row whose id
            // is in the list always gets data.
            for (JlptDB item : adapter.getItems())
                if (saved == null && item.getId().equals(id)) saved = item;
            if (saved != null) holder.showDataTest(saved);
        }, preferenceHelper.isPremium(), this::showPremium, FREE_TESTS - 1, level, prefUser.isPremiumAccount());
        rvTest.setAdapter(adapter);
    }

    private void openTest(int position) {
        JlptDB item = adapter.getItems().get(position);
        // The stored attempt, if any, decides whether to continue and how much time is left.
        JlptDB saved = NewsOfflineDB.getDataTest(item.getId());
        if ("jlpt_new".equals(item.getType())) {
            Intent intent = new Intent(this, JLPTNewFormTestActivity.class);
            intent.putExtra("ID", item.getId());
            intent.putExtra("LEVEL", level);
            intent.putExtra("TITLE_POS", position);
            // Continue only an unfinished attempt, one with time above 0.
            intent.putExtra("IS_CONTINUE", saved != null && saved.getTime() > 0);
            startActivity(intent);
            return;
        }
        idTest = item.getId();
        titlePos = position;
        // forget the test of an earlier opening, so the prepare screen loads this one afresh
        ViewModelProviders.of(this).get(TestViewModel.class).loadContentTest("", null);
        // -1 is passed when nothing is stored for the test.
        showFragment(JLPTPrepareTestFragment.newInstance(idTest, saved != null ? (int) saved.getTime() : -1, level, 0));
    }

    /**
     * Premium only: saves every test of the level and the list under Mytest_JLPT_N&lt;level&gt;, where
     * the tests are read from when there is no network.
     */
    private void downloadTests() {
        // Either premium flag allows the download.
        if (!preferenceHelper.isPremium() && !prefUser.isPremiumAccount()) {
            showPremium();
            return;
        }
        // Needs a live list: listBody is null after an offline load or a failed fetch.
        if (adapter == null || listBody == null) {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        // Copies taken on the main thread, so the worker never reads the adapter's list while it
        // changes.
        List<JlptDB> items = new ArrayList<>(adapter.getItems());
        String list = listBody;
        Toast.makeText(this, R.string.jlpt_downloading, Toast.LENGTH_SHORT).show();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // ok starts from the list write. After the first failure the later tests are still
            // fetched, but the && short-circuit stops them from being written.
            boolean ok = GlobalHelper.writeToData(this, folder() + "/list.json", list);
            for (JlptDB item : items) {
                // New-form tests come from the content question address. Old-form tests use the
                // full address at N1 and the plain one at other levels.
                String url = "jlpt_new".equals(item.getType()) ? GlobalHelper.MYTEST_JLPT_CONTENT_QUESTION + item.getId()
                        : (level == 1 ? TEST_FULL_URL : TEST_URL) + item.getId();
                String body = GetDataHelper.get(url);
                ok = ok && body != null && GlobalHelper.writeToData(this, folder() + "/test_" + item.getId() + ".json", body);
            }
            // A final copy of ok for the lambda.
            boolean success = ok;
            runOnUiThread(() -> {
                String tag = "(JLPT_N" + level + ")";
                // Appends (JLPT_Nn) only once; the contains check stops a repeated download from
                // adding it again.
                if (success && !preferenceHelper.getDownloadExam().contains(tag))
                    preferenceHelper.setDownloadExam(preferenceHelper.getDownloadExam() + tag);
                Toast.makeText(this, success ? R.string.jlpt_downloaded : R.string.loadingError, Toast.LENGTH_SHORT).show();
            });
        });
    }

    private String folder() {
        return "Mytest_JLPT_N" + level;
    }

    /**
     * The premium offer; its feedback cards lead to e-mail (0) or the chat page (1).
     */
    private void showPremium() {
        BottomSheetPremiumFragment.newInstance(option -> {
            // Any other option does nothing.
            if (option == 0) GlobalHelper.sendEmailFeedBack(this);
            else if (option == 1) GlobalHelper.visit(this, "https://m.me/example.page");
        }, false).show(getSupportFragmentManager(), "bottomSheetPremiumFragment");
    }

    // ---------------------------------------------------------------- history

    /**
     * The saved results of this level, newest first; a tap re-opens the result.
     */
    private void loadHistory() {
        // Rebuilt from scratch each time, so repeated resumes do not duplicate rows.
        layoutHistory.removeAllViews();
        List<DataJSONObject.Item> items = null;
        try {
            // A missing or unparseable value leaves items null, and no rows are added.
            items = new Gson().fromJson(TypePracticeDB.loadDataType("recently_jlpt", 3),
                    new TypeToken<ArrayList<DataJSONObject.Item>>() {}.getType());
        } catch (JsonSyntaxException ignored) {
        }
        if (items != null) {
            for (DataJSONObject.Item item : items) {
                // Items with no level are skipped. The stored Integer is unboxed and compared by
                // value.
                if (item.getLevel() == null || item.getLevel() != level) continue;
                TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_jlpt_history, layoutHistory, false);
                row.setText(getString(R.string.jlpt_history_row, item.getName(), item.getCorrect(), item.getTotal(),
                        getString(item.isPass() ? R.string.passed : R.string.not_passed)));
                row.setOnClickListener(v -> openHistory(item));
                layoutHistory.addView(row);
            }
        }
        // The title shows only when at least one row was added.
        tvHistoryTitle.setVisibility(layoutHistory.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void openHistory(DataJSONObject.Item item) {
        // A new-form result opens in its own activity, and ID_HISTORY makes that activity show the
        // stored result.
        if (item.isNewTest()) {
            Intent intent = new Intent(this, JLPTNewFormTestActivity.class);
            intent.putExtra("ID", item.getIdJlpt());
            intent.putExtra("LEVEL", level);
            intent.putExtra("TITLE_POS", item.getTitlePos());
            intent.putExtra("ID_HISTORY", item.getIdHistory());
            startActivity(intent);
            return;
        }
        idTest = item.getIdJlpt();
        titlePos = item.getTitlePos();
        // the answers given then, for the review behind the result's answer button
        try {
            testObj = new Gson().fromJson(GlobalHelper.readData(this, "Mytest_recently_jlpt/answer" + item.getIdHistory() + ".json"), TestObj.class);
        } catch (JsonSyntaxException e) {
            // With unreadable answers the result opens with testObj null.
            testObj = null;
        }
        // Loaded into the view model before the result fragment is shown.
        ViewModelProviders.of(this).get(TestViewModel.class).loadContentTest(idTest, testObj);
        showFragment(JLPTResultTestFragment.newInstance(idTest, level, titlePos, true, true, item.getIdHistory()));
    }

    // ---------------------------------------------------------------- the old-form test

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        // Hiding the list is what switches to the test screen; closeTest shows it again.
        layoutList.setVisibility(View.GONE);
    }

    /**
     * From the prepare screen: a new attempt, or the saved one (continued, or its last result).
     */
    @Override
    public void start(boolean isNew) {
        TestViewModel model = ViewModelProviders.of(this).get(TestViewModel.class);
        JlptDB saved = NewsOfflineDB.getDataTest(idTest);
        // A stored state is used only when the user did not ask for a new attempt.
        if (!isNew && saved != null && saved.getSave_state() != null) {
            TestObj state = new Gson().fromJson(saved.getSave_state(), TestObj.class);
            model.loadContentTest(idTest, state);
            testObj = state;
            // A positive time continues the attempt. 0 means finished, so its last result opens
            // instead.
            if (saved.getTime() > 0) startTest(true, (int) saved.getTime());
            else showResult(true);
        } else {
            // getValue returns whatever the view model holds right now. A null value starts
            // nothing.
            testObj = model.getTestObject(idTest, this, level, null).getValue();
            // Example: a meta time of 105 minutes gives 6300 seconds.
            if (testObj != null) startTest(false, testObj.getMeta().getTime() * 60);
        }
    }

    private void startTest(boolean isContinue, int seconds) {
        isReview = false;
        // Cleared so that reports from an earlier attempt do not count.
        partStates.clear();
        partScores.clear();
        mainTestFragment = JLPTMainTestFragment.newInstance(idTest, isContinue, level);
        showFragment(mainTestFragment);
        remaining = seconds;
        showTime();
        tvTimer.setVisibility(View.VISIBLE);
        btnSubmit.setVisibility(View.VISIBLE);
        // Drops any tick left from an earlier attempt, so only one timer runs.
        timerHandler.removeCallbacks(timerTick);
        timerHandler.postDelayed(timerTick, 1000);
    }

    private void showTime() {
        tvTimer.setText(String.format(Locale.getDefault(), "%02d:%02d", remaining / 60, remaining % 60));
    }

    /**
     * Asks every part page for its answers and its score; the result shows once all have answered.
     */
    private void submit() {
        // Ignored when there is no test fragment, while already waiting for parts, or in the
        // answer view.
        if (mainTestFragment == null || isSubmitting || isReview) return;
        isSubmitting = true;
        timerHandler.removeCallbacks(timerTick);
        // Both requests are answered asynchronously through state and score.
        mainTestFragment.getCurrentState();
        mainTestFragment.getScores();
    }

    /**
     * A part page's current answers, as its part JSON (sent from a WebView thread).
     */
    @Override
    public void state(String json, int pos) {
        // Moved to the main thread, where testObj and the sets are otherwise used.
        runOnUiThread(() -> {
            // A report for a position outside the test is dropped and does not count toward
            // completion.
            if (testObj == null || testObj.getParts() == null || pos >= testObj.getParts().size()) return;
            try {
                Part part = new Gson().fromJson(json, Part.class);
                // Puts the page's answers into testObj. Bad JSON keeps the old part, but the part
                // still counts as reported.
                if (part != null) testObj.getParts().set(pos, part);
            } catch (JsonSyntaxException ignored) {
            }
            partStates.add(pos);
            onPartReported();
        });
    }

    /**
     * A part page's score (sent from a WebView thread).
     */
    @Override
    public void score(int score, int pos) {
        runOnUiThread(() -> {
            // Counts toward completion on its own, even if that part's state has not arrived.
            partScores.put(pos, score);
            onPartReported();
        });
    }

    private void onPartReported() {
        if (testObj == null) return;
        int parts = testObj.getParts().size();
        // Example: a three-part test waits for three distinct positions in both partStates and
        // partScores. Three states and two scores keep it waiting.
        if (isSubmitting && partStates.size() >= parts && partScores.size() >= parts) {
            isSubmitting = false;
            for (Map.Entry<Integer, Integer> e : partScores.entrySet())
                testObj.getParts().get(e.getKey()).setPoint(e.getValue());
            // Time 0 stores the attempt as finished.
            NewsOfflineDB.saveStateTest(idTest, new Gson().toJson(testObj), testObj.getLevel(), 0);
            showResult(false);
        } else if (isLeaving && partStates.size() >= parts) {
            isLeaving = false;
            // At least 1 second, so the stored attempt still counts as unfinished.
            NewsOfflineDB.saveStateTest(idTest, new Gson().toJson(testObj), testObj.getLevel(), Math.max(remaining, 1));
            closeTest();
        }
    }

    private void showResult(boolean isLastResult) {
        timerHandler.removeCallbacks(timerTick);
        tvTimer.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // the finished test stays behind the result, hidden, for the answer button
        if (mainTestFragment != null) transaction.hide(mainTestFragment);
        // Added rather than replaced, under the tag result, so showAnswer can find and remove it.
        transaction.add(R.id.container, JLPTResultTestFragment.newInstance(idTest, level, titlePos, isLastResult, false, 0), "result");
        transaction.commit();
        layoutList.setVisibility(View.GONE);
    }

    /**
     * The result's answer button: the test again, with the right answers and explanations marked.
     */
    @Override
    public void showAnswer() {
        Fragment result = getSupportFragmentManager().findFragmentByTag("result");
        // A test taken in this session is still hidden behind the result. It is shown again with
        // its answers marked.
        if (mainTestFragment != null) {
            isReview = true;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (result != null) transaction.remove(result);
            transaction.show(mainTestFragment).commit();
            mainTestFragment.getAnswer();
        } else {
            // a saved result: its answers are loaded into the pages, then marked once all have loaded
            isReview = true;
            // Cleared so that finished counts only the pages of this load.
            partsLoaded.clear();
            mainTestFragment = JLPTMainTestFragment.newInstance(idTest, true, level);
            showFragment(mainTestFragment);
        }
    }

    @Override
    public void finished(int pos) {
        partsLoaded.add(pos);
        // Waits until finished has come from as many pages as the test has parts.
        if (isReview && mainTestFragment != null && testObj != null && testObj.getParts() != null
                && partsLoaded.size() >= testObj.getParts().size())
            mainTestFragment.getAnswer();
    }

    private void closeTest() {
        timerHandler.removeCallbacks(timerTick);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Removes every fragment in the activity, not only the test's, to return to the plain
        // list.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) transaction.remove(fragment);
        transaction.commit();
        mainTestFragment = null;
        testObj = null;
        isReview = false;
        isSubmitting = false;
        tvTimer.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        layoutList.setVisibility(View.VISIBLE);
        loadHistory();
        // Redrawn so the rows show the state just saved.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // No fragment means the list is showing, so back leaves the activity.
        if (getSupportFragmentManager().getFragments().isEmpty()) {
            super.onBackPressed();
        } else if (mainTestFragment != null && !isReview && btnSubmit.getVisibility() == View.VISIBLE) {
            // leaving a test keeps its answers and the time left, to continue later
            isLeaving = true;
            // Only states are collected; onPartReported closes the test once every part has sent
            // its state.
            partStates.clear();
            timerHandler.removeCallbacks(timerTick);
            mainTestFragment.getCurrentState();
        } else {
            // Back from the prepare screen, the result or the answer view closes the test without
            // saving.
            closeTest();
        }
    }
}
