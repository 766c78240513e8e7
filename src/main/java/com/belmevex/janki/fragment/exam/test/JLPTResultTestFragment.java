/*
 * Shows the result screen of a JLPT-style mock test: the test date, level, user name, section
 * scores, total and pass or fail, plus buttons that show the answers or share the certificate
 * layout as an image. In history-tab mode the result comes from a saved TestObj JSON file.
 * Otherwise the fragment observes the TestViewModel's test object and renders it. On the first
 * emission it saves the points in the background and, unless this is already a history view,
 * records a history entry. That entry is an item put in front of the "recently_jlpt" list in
 * TypePracticeDB, an "(id)" token put in front of the preference history string, and result and
 * answer JSON files named by that id. setupResult must run before these saves because it sets
 * isPassed, total and max, which they read.
 */
package com.belmevex.janki.fragment.exam.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmevex.janki.R;
import com.belmevex.janki.asynctask.GetBitmapTask;
import com.belmevex.janki.database.NewsOfflineDB;
import com.belmevex.janki.database.TypePracticeDB;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.listener.exam.OnResult;
import com.belmevex.janki.model.exam.DataJSONObject;
import com.belmevex.janki.model.exam.JlptDB;
import com.belmevex.janki.model.exam.Meta;
import com.belmevex.janki.model.exam.TestObj;
import com.belmevex.janki.model.exam.TypePracticeItem;
import com.belmevex.janki.model.viewmodel.TestViewModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class JLPTResultTestFragment extends BaseFragment {

    @BindString(R.string.result_tb2)
    String result_tb2;

    /**
     * Title put on tvTitleScoreV when the test has only two scored sections.
     */
    @BindString(R.string.result_tb2_2)
    String result_tb2_2;

    @BindDrawable(R.drawable.bg_button_green_3)
    Drawable bg_button_green_3;

    @BindView(R.id.tv4)
    TextView tvDateJp;
    @BindView(R.id.tv5)
    TextView tvDateEn;
    @BindView(R.id.tvLevel)
    TextView tvLv;
    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.tvScoreW)
    TextView tvScoreW;
    @BindView(R.id.tvScoreR)
    TextView tvScoreR;
    @BindView(R.id.tvScoreL)
    TextView tvScoreL;
    @BindView(R.id.tvTitleScoreV)
    TextView tvTitleScoreV;
    @BindView(R.id.tvTitleScoreR)
    TextView tvTitleScoreR;
    @BindView(R.id.tvScoreTotal)
    TextView tvScoreTotal;
    @BindView(R.id.tvPassed)
    TextView tvPassed;

    @BindView(R.id.btnAnswer)
    CardView btnAnswer;
    @BindView(R.id.btnShare)
    CardView btnShare;

    @BindView(R.id.layout_certificate)
    RelativeLayout rlCertificate;

    /**
     * Argument key for the test id; the other argument keys are written as literals in both
     * newInstance and onCreate and must match there.
     */
    private static final String ID = "id";
    private String id = "";
    /**
     * level and titlePos build the history entry name, and idHistoryNumber picks which saved
     * result file a history-tab view reads.
     */
    private int level, titlePos, idHistoryNumber;
    private Meta meta;
    private int score1 = 0;
    private int score2 = 0;
    /**
     * -1 marks that no third section was scored, so setupTvScore leaves it out of the total.
     */
    private int score3 = -1;
    private int total = 0;
    private int max = 0;
    private boolean isPassed;
    private boolean isHistory;
    private boolean isHistoryTab;
    /**
     * Guards the one-time save; it is kept across recreation through onSaveInstanceState.
     */
    private boolean isResultSaved;
    private OnResult mListener;

    public JLPTResultTestFragment() {

    }

    /**
     * Packs the arguments that onCreate reads back into fields; isHistoryTab selects file-based
     * display and isHistory skips writing a new history entry.
     */
    public static JLPTResultTestFragment newInstance(String id, int level, int title, boolean isHistory, boolean isHistoryTab, int idHistoryNumber) {
        Bundle args = new Bundle();
        args.putString(ID, id);
        args.putInt("LEVEL", level);
        args.putInt("TITLE", title);
        args.putBoolean("IS_HISTORY_TAB", isHistoryTab);
        args.putBoolean("IS_HISTORY", isHistory);
        args.putInt("ID_HISTORY", idHistoryNumber);
        JLPTResultTestFragment fragment = new JLPTResultTestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the flag before the observer is set up stops a recreated fragment from saving
        // the same result again.
        if (savedInstanceState != null) {
            this.isResultSaved = savedInstanceState.getBoolean("IS_RESULT_SAVED", false);
        }
        // With no arguments, id stays "" and level, titlePos and idHistoryNumber stay 0.
        if (getArguments() != null) {
            this.isHistory = getArguments().getBoolean("IS_HISTORY", false);
            this.isHistoryTab = getArguments().getBoolean("IS_HISTORY_TAB", false);
            this.idHistoryNumber = getArguments().getInt("ID_HISTORY", 0);
            this.id = getArguments().getString(ID);
            this.level = getArguments().getInt("LEVEL", 0);
            this.titlePos = getArguments().getInt("TITLE", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jlptresult_test, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The history tab reads result{idHistoryNumber}.json, the same name the save branch below
        // writes with its chosen idHistory.
        if (isHistoryTab) {
            String json = getActivity() != null
                    ? GlobalHelper.readData(getActivity(), "Mytest_recently_jlpt/result" + idHistoryNumber + ".json") : "";
            Gson gson = new Gson();
            TestObj testObj = gson.fromJson(json, TestObj.class);
            setupResult(testObj);
        } else {
            // The ViewModel is scoped to the activity, and the observer is tied to this fragment's
            // lifecycle.
            TestViewModel viewModel = ViewModelProviders.of(getActivity()).get(TestViewModel.class);
            // The observer can fire again whenever the LiveData emits; points and, when not
            // history, the history entry and its pair of files are saved only on the first call.
            viewModel.getTestObject(id, getActivity(), level, null).observe(this, testObj -> {
                // setupResult indexes parts and meta directly, so it only runs on a complete
                // object.
                if (testObj != null && testObj.getParts() != null && testObj.getMeta() != null) {
                    setupResult(testObj);
                    if (isResultSaved) {
                        return;
                    }
                    isResultSaved = true;
                    // Name, type and level are passed as strings in the order doInBackground reads
                    // them.
                    SavePointAndPassed task = new SavePointAndPassed();
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            testObj.getName(), testObj.getType(), testObj.getLevel());
                    if (!isHistory) {
                        Type type = new TypeToken<ArrayList<DataJSONObject.Item>>() {
                        }.getType();
                        // For example, level 3 and titlePos 0 give "N3 - Test 1".
                        String name = "N" + level + " - Test " + (titlePos + 1);
                        // The item is built as JSON text and parsed into DataJSONObject.Item;
                        // isPassed, total and max were just set by setupResult, so a 120/180 pass
                        // gives "correct": 120, "total": 180, "isPass": true.
                        String text = "{\"name\": \"" + name + "\",\"isPass\": " + isPassed +
                                ",\"isNewTest\": false" +
                                ",\"correct\": " + total + ",\"id_jlpt\": \"" + id + "\"" +
                                ",\"level\": " + level + ",\"title_pos\": " + titlePos + ",\"total\": " + max + "}";
                        Gson gson = new Gson();
                        DataJSONObject.Item item = gson.fromJson(text, DataJSONObject.Item.class);

                        // The history string holds used ids as "(n)" tokens, newest first.
                        String historyIds = preferenceHelper.getHistory("recently_jlpt", 3);

                        // first history id (from 10 up) not yet used
                        int idHistory = 10;
                        // With "(11)(10)", the loop finds 10 and 11 already used and stops at 12.
                        while (historyIds.contains("(" + idHistory + ")")) {
                            ++idHistory;
                        }

                        List<DataJSONObject.Item> items;
                        // When no row exists or it is empty, the list starts empty and a row is
                        // created, so the updateDataType call below has a row to update.
                        if (!TypePracticeDB.checkExistDataType("recently_jlpt", 3)
                                || TypePracticeDB.loadDataType("recently_jlpt", 3).isEmpty()) {
                            items = new ArrayList<>();
                            TypePracticeDB.saveDataType(new TypePracticeItem("recently_jlpt", ""), 3);
                        } else {
                            items = gson.fromJson(TypePracticeDB.loadDataType("recently_jlpt", 3), type);
                        }

                        // keep at most 19 older entries, the new one goes in front
                        List<DataJSONObject.Item> itemList = new ArrayList<>();
                        if (!items.isEmpty()) {
                            // With 25 stored items, the first 19 are kept and the new one makes
                            // 20; with 7, all are kept and the list grows to 8.
                            if (items.size() >= 20) {
                                int i = 0;
                                for (DataJSONObject.Item item1 : items) {
                                    itemList.add(item1);
                                    i++;
                                    if (i == 19) {
                                        break;
                                    }
                                }
                            } else {
                                itemList.addAll(items);
                            }
                        }

                        item.setIdHistory(idHistory);
                        // Index 0 keeps the newest entry first, in the same order as the tokens in
                        // the history string.
                        itemList.add(0, item);

                        // The new token goes in front, so the id list and the item list stay in
                        // step.
                        preferenceHelper.setHistory("(" + idHistory + ")" + historyIds, "recently_jlpt", 3);
                        TypePracticeDB.updateDataType("recently_jlpt", gson.toJson(itemList), 3);

                        // The folder must exist before either file is written into it.
                        File folder = new File(getActivity().getFilesDir(), "Mytest_recently_jlpt");
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }

                        GlobalHelper.writeToData(getActivity(), "Mytest_recently_jlpt/result" + idHistory + ".json", new Gson().toJson(testObj));

                        // The answer file takes the test's saved state from NewsOfflineDB and
                        // shares idHistory with the result file, so a later history view can load
                        // both.
                        JlptDB jlptDB = NewsOfflineDB.getDataTest(id);
                        TestObj answer = new Gson().fromJson(jlptDB.getSave_state(), TestObj.class);
                        GlobalHelper.writeToData(getActivity(), "Mytest_recently_jlpt/answer" + idHistory + ".json", new Gson().toJson(answer));
                    }
                }
            });
        }

        btnAnswer.setBackground(bg_button_green_3);
        btnShare.setBackground(bg_button_green_3);
    }

    /**
     * A test passes only when each section meets its minimum and the sum meets the pass score. For
     * example, with minimums of 19 and a pass score of 90, scores 30, 25 and 40 (sum 95) pass,
     * while 30, 15 and 50 fail on 15. Exactly three parts use all three scores; any other count
     * uses the first two, and score3 keeps its earlier value.
     */
    private void setupResult(TestObj testObj) {
        isPassed = false;
        if (testObj.getParts().size() == 3) {
            score1 = testObj.getParts().get(0).getPoint();
            score2 = testObj.getParts().get(1).getPoint();
            score3 = testObj.getParts().get(2).getPoint();
            if (score1 >= testObj.getMeta().getParts().get(0).getMinScore()
                    && score2 >= testObj.getMeta().getParts().get(1).getMinScore()
                    && score3 >= testObj.getMeta().getParts().get(2).getMinScore()
                    && (score1 + score2 + score3) >= testObj.getMeta().getPassScore()) {
                isPassed = true;
            }
        } else {
            score1 = testObj.getParts().get(0).getPoint();
            score2 = testObj.getParts().get(1).getPoint();
            if (score1 >= testObj.getMeta().getParts().get(0).getMinScore()
                    && score2 >= testObj.getMeta().getParts().get(1).getMinScore()
                    && (score1 + score2) >= testObj.getMeta().getPassScore()) {
                isPassed = true;
            }
        }
        // setupTvTop runs before meta is assigned, so the level label comes from meta only if an
        // earlier call already set it; setupTvScore needs meta and so runs after.
        setupTvTop();
        meta = testObj.getMeta();
        setupTvScore();
        setupTvKosei();
    }

    private void setupTvTop() {
        Calendar calendar = Calendar.getInstance();
        // The date pattern comes from a string resource in the default locale; the Japanese
        // weekday name is then added in parentheses from DAY_OF_WEEK.
        String dateJp = new SimpleDateFormat(getString(R.string.result_tv4)).format(calendar.getTime());
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                dateJp += " (月曜日)";
                break;
            case Calendar.TUESDAY:
                dateJp += " (火曜日)";
                break;
            case Calendar.WEDNESDAY:
                dateJp += " (水曜日)";
                break;
            case Calendar.THURSDAY:
                dateJp += " (木曜日)";
                break;
            case Calendar.FRIDAY:
                dateJp += " (金曜日)";
                break;
            case Calendar.SATURDAY:
                dateJp += " (土曜日)";
                break;
            case Calendar.SUNDAY:
                dateJp += " (日曜日)";
                break;
        }
        tvDateJp.setText(dateJp);

        // The English line always formats with Locale.ENGLISH, whatever the device locale.
        String dateEn = new SimpleDateFormat(getString(R.string.result_tv5), Locale.ENGLISH).format(calendar.getTime());
        tvDateEn.setText("Test Date ".concat(dateEn));

        if (meta != null) {
            tvLv.setText(meta.getLevel().toUpperCase());
        } else {
            tvLv.setText("N" + level);
        }

        // With no stored user name, tvName keeps the text from the layout.
        if (prefUser.getUserName() != null && !prefUser.getUserName().isEmpty()) {
            setUserName(prefUser.getUserName());
        }
    }

    public void setUserName(String name) {
        // Null or empty falls back to "MyTest".
        if (name == null || name.isEmpty()) {
            tvName.setText("MyTest");
        } else {
            tvName.setText(name);
        }
    }

    /**
     * Two sections fill W and L and hide the R row; three fill W, R and L in part order. This
     * method also sets total and max, which the history save and SavePointAndPassed read later.
     * For example, scores 30, 25 and 40 over maximums of 60 each show "95/180".
     */
    private void setupTvScore() {
        tvScoreW.setText(String.format(Locale.getDefault(), "%d/%d", score1, meta.getParts().get(0).getMaxScore()));
        if (meta.getParts().size() == 2) {
            tvScoreL.setText(String.format(Locale.getDefault(), "%d/%d", score2, meta.getParts().get(1).getMaxScore()));
            tvScoreR.setVisibility(View.GONE);
            tvTitleScoreR.setVisibility(View.GONE);
            tvTitleScoreV.setText(result_tb2_2);
        } else {
            tvScoreR.setText(String.format(Locale.getDefault(), "%d/%d", score2, meta.getParts().get(1).getMaxScore()));
            tvScoreL.setText(String.format(Locale.getDefault(), "%d/%d", score3, meta.getParts().get(2).getMaxScore()));
        }
        total = score1 + score2;
        if (score3 != -1) {
            total += score3;
        }
        max = 0;
        for (int i = 0; i < meta.getParts().size(); i++) {
            max += meta.getParts().get(i).getMaxScore();
        }

        tvScoreTotal.setText(total + "/" + max);

        if (isPassed) {
            tvPassed.setText(getString(R.string.result_tb_pass));
        } else {
            tvPassed.setText(getString(R.string.result_tb_notpass));
        }
    }

    /**
     * Makes an underlined clickable span from index 30 to the end of the edit_by_kosei text that
     * opens a web page through ACTION_VIEW. setSpan throws if the string is shorter than 30
     * characters.
     */
    private void setupTvKosei() {
        String myString = getString(R.string.edit_by_kosei);
        SpannableString spannableStrings = new SpannableString(myString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://language-center.example/"));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        spannableStrings.setSpan(clickableSpan, 30, myString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The action runs after the 0.96 scale animation ends; Answer goes to the host through
     * OnResult, and Share renders the certificate.
     */
    @OnClick({R.id.btnAnswer, R.id.btnShare}) void onClick(View v) {

        AnimationHelper.ScaleAnimation(v, () -> {
            switch (v.getId()) {


                case R.id.btnAnswer:
                    mListener.showAnswer();
                    break;

                case R.id.btnShare:
                    shareImageResult();
                    break;
            }
        }, 0.96f);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnResult, or attaching fails at once.
        if (context instanceof OnResult) {
            mListener = (OnResult) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IS_RESULT_SAVED", isResultSaved);
    }

    /**
     * mListener is null after detach, so onClick relies on the fragment still being attached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Hands the certificate layout to GetBitmapTask on the shared thread pool.
     */
    public void shareImageResult() {
        GetBitmapTask getBitmapTask = new GetBitmapTask(getActivity(), false);

        getBitmapTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rlCertificate);
    }

    /**
     * Runs on a background thread and reads the outer id, isPassed, scores and total when it
     * executes, not when it was created.
     */
    private class SavePointAndPassed extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            String name = strings[0];
            String type = strings[1];
            String level = strings[2];
            NewsOfflineDB.savePointAndPassed(id, name, type, level, isPassed, score1, score2, score3, total);
            return null;
        }
    }
}
