/*
 * Runs a multi-lesson test built from the (level, lesson) pairs in the launching Intent. It
 * fetches each pair's questions over HTTP one at a time and turns every JSON question into a
 * QuestionExcessLevelFragment. The pager is shown only after the last fetch. Point totals reported
 * back through rightAnswer and wrongAnswer update the lives, optionally auto-advance, and open the
 * submit screen once the last page is answered. That screen passes the test when right answers
 * reach the question count minus three; a pass may store completion flags and history rows. The
 * three static lists stay index-aligned with fragmentList across the whole run.
 */
package com.belmevex.janki.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.excess_level.ExcessLevelFragmentAdapter;
import com.belmevex.janki.adapter.overview.OverViewAdapter;
import com.belmevex.janki.adapter.overview.ShowAnswerAdapter;
import com.belmevex.janki.asynctask.InsertDataRecentHistory;
import com.belmevex.janki.asynctask.ReportErrQuestion;
import com.belmevex.janki.database.RecentHistoryDB;
import com.belmevex.janki.fragment.excess_level.QuestionExcessLevelFragment;
import com.belmevex.janki.fragment.overview.AllOverViewFragment;
import com.belmevex.janki.fragment.overview.NotTickOverViewFragment;
import com.belmevex.janki.fragment.overview.ShowAllAnswerFragment;
import com.belmevex.janki.fragment.overview.ShowNotTickAnswerFragment;
import com.belmevex.janki.fragment.overview.ShowTickAnswerFragment;
import com.belmevex.janki.fragment.overview.TickedOverViewFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.model.excess.ExcessLevelAndLesson;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExcessLevelActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Holds one entry per question, starting at -1 when setUpData adds it. Being static, it
     * outlives the activity instance, which is why onCreate clears it.
     */
    public static List<Integer> checkedAnswerList = new ArrayList<>();
    /**
     * Holds the "correct_answer" value of each question, in the same order as fragmentList.
     */
    public static List<Integer> correctAnswerList= new ArrayList<>();
    /**
     * Gets a -1 entry per question, kept in step with the other two lists.
     */
    public static List<Integer> checkClickToGetCorrectAnswerList = new ArrayList<>();
    private RelativeLayout relativeIntro,relativeSubmit,relativeShow;
    private ImageView imgBack,imgBinoculars,imgBackAnswer,imgBinocularsAnswer,imgAutoSlide,imgReport;
    private ImageView imgBackAnswerEnd,imgLife1,imgLife2,imgLife3;
    private TextView tvPosition,tvSubmit,tvCorrect,tvWrong,tvWarning,tvTotal,tvSorry,tvLetGo;
    private ProgressBar progressBar,progressBarLoading;
    private TabLayout tabLayout,tabLayoutShow;
    private ViewPager pagerOverView,pagerShow;
    private ViewPager viewPager;
    private List<QuestionExcessLevelFragment> fragmentList;
    private ExcessLevelFragmentAdapter adapter;
    private FragmentManager fragmentManager;
    /**
     * count is the 1-based page shown in the position label. ranNum picks the arrays to load: 0
     * loads "read", 1 loads "write", any other value loads both. type comes from the Intent and
     * decides how ranNum is set. idTest is the test id from the most recent response.
     */
    private int count, ranNum,id,type,indexExcess,idTest;
    private PreferenceHelper preferenceHelper,prefFirstOpen;
    private RelativeLayout relativeContent, relativeBinoculars;
    /**
     * Both arrays come from the most recent response only; each fetch overwrites them.
     */
    private JSONArray readArray,writeArray;
    private List<ExcessLevelAndLesson> excessLevelAndLessons;
    /**
     * callCount is the last index into excessLevelAndLessons, and index is the pair being fetched
     * now. pointWrong and pointRight are running totals. idQuestion is the last id passed to
     * getDataInFragment.
     */
    private int callCount = 0,index=0,pointWrong=0,pointRight=0,idQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before anything is added, so entries from an earlier run cannot break the index
        // alignment with the new fragmentList.
        checkedAnswerList.clear();
        correctAnswerList.clear();
        checkClickToGetCorrectAnswerList.clear();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excess_level);
        preferenceHelper = new PreferenceHelper(this, "com.belmevex.janki");
        prefFirstOpen = new PreferenceHelper(this, "shareFirstOpen");
        init();
        Intent intent = getIntent();
        // The Intent must carry a non-null "list" extra, because Collections.reverse dereferences
        // it.
        excessLevelAndLessons = (List<ExcessLevelAndLesson>) intent.getSerializableExtra("list");
        indexExcess = intent.getIntExtra("index",0);
        type = intent.getIntExtra("type",0);

        // Reverses the list in place, so pairs are fetched and their fragments appended in the
        // opposite order to the one sent.
        Collections.reverse(excessLevelAndLessons);
        // callCount is still 0 here, so it becomes size - 1. For example, three pairs give
        // callCount 2: indices 0, 1 and 2 are fetched, and only the response for index 2 builds
        // the pager.
        callCount = callCount==0?excessLevelAndLessons.size() - 1:callCount;

        // Starts the fetch chain with the first pair. ranNum is assigned just below, and the
        // callback reads it when the response arrives.
        getDataQuestion(excessLevelAndLessons.get(index).getLevel(),excessLevelAndLessons.get(index).getLesson());
        // In type 2, one of read (0) or write (1) is picked at random for the whole test. Type 1
        // takes ranNum from "typeQuestion" and the id used in the "jlpt" flag key. Any other type
        // loads both arrays.
        if (type == 2){
            Random r = new Random();
            ranNum = r.nextInt(2);
        }else if(type == 1){
            ranNum = intent.getIntExtra("typeQuestion", 0);
            id = intent.getIntExtra("id",0);
        }else {
            ranNum = 2;
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                // Runs repeatedly during a drag and recomputes the "n / total" label and the
                // progress bar each time. position is the leftmost visible page, so mid-swipe the
                // label can still show the previous page.
                count = position + 1;
                int size = fragmentList.size();
                tvPosition.setText(count+" / "+size);
                progressBar.setProgress(count);
                progressBar.setMax(size);
            }

            @Override
            public void onPageSelected(int position) {
                fragmentList.get(position).checkShowHint();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds the URL from the level, the lesson (sent as the "count" parameter) and the language
     * code resource, then enqueues the request. OkHttp runs the callback on its own worker thread,
     * so every view change inside it goes through runOnUiThread. Each success calls this method
     * again for the next pair, which makes the requests strictly sequential.
     */
    private void getDataQuestion(int level, int lesson){
        String url = "https://api.example/questions/questionTest?level="+level+"&count="+lesson+"&language="+getString(R.string.lang_code);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the chain stops here: the loading spinner is hidden and no later pair
                // is fetched.
                Log.e("onFailure",e.getMessage()+"");
                showLoadError(e.getMessage()+"");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success status is reported to the user, which also stops the chain.
                if (response.isSuccessful()) {
                    try {
                        // Reads the whole body, then walks the JSON path Question → content →
                        // read/write. A missing key throws JSONException, which is handled below.
                        String data = response.body().string();
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject object = jsonObject.getJSONObject("Question");
                        JSONObject content = object.getJSONObject("content");
                        // Overwritten on each response, so once the chain ends it holds the id
                        // from the last pair.
                        idTest = object.getInt("id");
                        readArray = content.getJSONArray("read");
                        writeArray = content.getJSONArray("write");
                        // With ranNum 2, each pair's read questions are appended before its write
                        // questions.
                        if (ranNum == 0) {
                            setUpData(readArray);
                        } else if(ranNum == 1) {
                            setUpData(writeArray);
                        } else {
                            setUpData(readArray);
                            setUpData(writeArray);
                        }
                        // Only the response for the last pair builds the adapter, so the pager
                        // never sees a partly filled list.
                        if(callCount == index){
                            runOnUiThread(()->{
                                // fragmentList is appended on the worker thread; the adapter is
                                // created on the main thread only after all appends have finished.
                                adapter = new ExcessLevelFragmentAdapter(fragmentManager, fragmentList);
                                viewPager.setAdapter(adapter);
                                tvTotal.setText(String.valueOf(fragmentList.size()));

                                // Controls that act on questions become visible only now; until
                                // then only the loading spinner shows.
                                progressBarLoading.setVisibility(View.GONE);
                                imgBinoculars.setVisibility(View.VISIBLE);
                                imgAutoSlide.setVisibility(View.VISIBLE);
                                imgReport.setVisibility(View.VISIBLE);
                                tvSubmit.setVisibility(View.VISIBLE);
                            });
                        } else {
                            // Moves to the next pair before requesting it, so the recursive call
                            // reads the right level and lesson.
                            index ++;
                            getDataQuestion(excessLevelAndLessons.get(index).getLevel(),excessLevelAndLessons.get(index).getLesson());
                        }
                    }catch (JSONException jsonException){
                        Log.e("JSONException",jsonException.getMessage()+"");
                        showLoadError(jsonException.getMessage()+"");
                    }
                } else {
                    showLoadError("HTTP " + response.code());
                }
            }
        });
    }

    /**
     * Callers run on OkHttp's worker thread, so the spinner and toast are posted to the UI thread.
     * The question controls stay hidden.
     */
    private void showLoadError(String message) {
        runOnUiThread(() -> {
            progressBarLoading.setVisibility(View.GONE);
            Toast.makeText(ExcessLevelActivity.this, message, Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Appends one fragment per element of the array. Any missing key, or an empty "means" array,
     * throws partway through; fragments added before the failing element remain in the lists. Only
     * the first "means" entry is used. "hantu" is passed to the fragment as a Gson-produced
     * string.
     */
    private void setUpData(JSONArray jsonArray) throws JSONException {
        for (int i = 0, n = jsonArray.length(); i < n; i ++) {
            JSONObject object = jsonArray.getJSONObject(i);
            String sentence = object.getString("sentence");
            String highlight = object.getString("highlight");
            int correctAnswer = object.getInt("correct_answer");
            int idQuestion = object.getInt("id_question");
            JSONArray answers = object.getJSONArray("answers");
            JSONObject explain = object.getJSONObject("explain");
            String word = explain.getString("word");
            JSONObject hantu = explain.getJSONObject("hantu");
            String hantuJson = new Gson().toJson(hantu);
            JSONArray means = explain.getJSONArray("means");
            JSONObject objectMean = means.getJSONObject(0);
            String mean = objectMean.getString("mean");
            String phonetic = explain.getString("phonetic");
            String sentenceExplain = explain.getString("sentence");
            String translation = explain.getString("translation");
            // The number i + 1 is the position within this array only. Read with 3 items and write
            // with 2 therefore number 1, 2, 3, 1, 2.
            fragmentList.add(QuestionExcessLevelFragment.newInstance(sentence,answers.toString(),highlight,phonetic,mean,sentenceExplain,
                    translation,hantuJson,word,correctAnswer,i+1, idQuestion));
            // Grows in step with fragmentList, so index k in every list refers to fragment k.
            checkedAnswerList.add(-1);
            correctAnswerList.add(correctAnswer);
            // Cleared in onCreate like the other two, so it starts empty on each launch.
            checkClickToGetCorrectAnswerList.add(-1);
        }
    }

    /**
     * Binds every view, creates the empty fragmentList and fills both tab rows. It routes all
     * clickable views to the single onClick switch.
     */
    private void init(){
        relativeContent = findViewById(R.id.relative_content);
        imgBack = findViewById(R.id.imgBack);
        tvSubmit = findViewById(R.id.tvSubmit);
        progressBar = findViewById(R.id.progressBar);
        viewPager = findViewById(R.id.view_pager_excess);
        relativeIntro = findViewById(R.id.relative_intro);
        Button btnOk = findViewById(R.id.btnOk);
        tvPosition = findViewById(R.id.tvPosition);
        progressBarLoading = findViewById(R.id.progressBarLoading);
        imgLife1 = findViewById(R.id.imgLife1);
        imgLife2 = findViewById(R.id.imgLife2);
        imgLife3 = findViewById(R.id.imgLife3);
        tabLayout = findViewById(R.id.tabLayout);
        pagerOverView = findViewById(R.id.pagerOverView);
        imgBinoculars = findViewById(R.id.imgBinoculars);
        relativeBinoculars = findViewById(R.id.relative_binoculars);
        ImageView imgBackOverView = findViewById(R.id.imgBackOverView);
        tvCorrect = findViewById(R.id.tvCorrect); // total point right
        tvWrong = findViewById(R.id.tvWrong);// total point wrong
        tvWarning = findViewById(R.id.tvWarning);// total point not sure
        tvTotal = findViewById(R.id.tvTotal); // total
        Button btnShow = findViewById(R.id.btnShow);
        Button btnNext = findViewById(R.id.btnNext);
        relativeSubmit = findViewById(R.id.relative_submit);
        tvSorry = findViewById(R.id.tvSorry);
        tvLetGo = findViewById(R.id.tvLetGo);
        relativeShow = findViewById(R.id.relative_show);
        ImageView imgBackShow = findViewById(R.id.imgBackShow);
        tabLayoutShow = findViewById(R.id.tabLayoutShow);
        pagerShow = findViewById(R.id.pagerShow);
        imgBackAnswer = findViewById(R.id.imgBackAnswer);
        Button btnShowAnswer = findViewById(R.id.btnShowAnswer);
        imgBackAnswerEnd = findViewById(R.id.imgBackAnswerEnd);
        imgReport = findViewById(R.id.imgReport);
        imgBinocularsAnswer = findViewById(R.id.imgBinocularsAnswer);
        imgAutoSlide = findViewById(R.id.imgAutoSlide);
        // Has to exist before onCreate starts the fetch, since setUpData appends to it.
        fragmentList = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        // Tab order All, Ticked, Not tick matches the order of the fragments added in
        // setupViewPagerOverView and setupViewPagerShowAnswer.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.all)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.ticked)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.not_tick)));
        tabLayoutShow.addTab(tabLayoutShow.newTab().setText(getResources().getString(R.string.all)));
        tabLayoutShow.addTab(tabLayoutShow.newTab().setText(getResources().getString(R.string.ticked)));
        tabLayoutShow.addTab(tabLayoutShow.newTab().setText(getResources().getString(R.string.not_tick)));
        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorProgressBarHorizontal), PorterDuff.Mode.SRC_IN);

        imgBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        imgBinoculars.setOnClickListener(this);
        imgBackOverView.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnShow.setOnClickListener(this);
        imgBackShow.setOnClickListener(this);
        imgBackAnswer.setOnClickListener(this);
        btnShowAnswer.setOnClickListener(this);
        imgBackAnswerEnd.setOnClickListener(this);
        imgReport.setOnClickListener(this);
        imgBinocularsAnswer.setOnClickListener(this);
        imgAutoSlide.setOnClickListener(this);
    }

    /**
     * Adds the point to the wrong total and empties a life icon for totals 1, 2 and 3, starting
     * from the third. Any other total goes to the else branch, which shows the intro panel 700 ms
     * later. For example, four single points empty life 3, then 2, then 1, and the fourth shows
     * the intro. A first call with point 2 lands on total 2 and empties only imgLife2.
     */
    public void wrongAnswer(int point) {
        pointWrong += point;
        tvWrong.setText(String.valueOf(pointWrong));
        if(pointWrong == 1){
            imgLife3.setImageResource(R.drawable.ic_life_border);
        }else if(pointWrong == 2){
            imgLife2.setImageResource(R.drawable.ic_life_border);
        }else if (pointWrong == 3) {
            imgLife1.setImageResource(R.drawable.ic_life_border);
        } else {
            new Handler().postDelayed(() -> {
                relativeIntro.setVisibility(View.VISIBLE);
                relativeContent.setVisibility(View.GONE);
            }, 700);
        }
        // The preference is read on every answer, so changes made from the auto-slide dialog apply
        // at once.
        if(preferenceHelper.isAutoNextExcess("auto_next_excess")){
            new Handler().postDelayed(this::nextSlide, 700);
        }
        // Runs after the auto-advance is scheduled, so on the last page both 700 ms actions are
        // pending together.
        lastItem();
    }

    /**
     * The parameter shadows the field, so the running total is reached through this.
     */
    public void rightAnswer(int pointRight) {
        this.pointRight += pointRight;
        tvCorrect.setText(String.valueOf(this.pointRight));
        if(preferenceHelper.isAutoNextExcess("auto_next_excess")){
            new Handler().postDelayed(this::nextSlide, 700);
        }
        lastItem();
    }

    /**
     * When the answered page is the last one, the activity switches to the submit screen after the
     * same 700 ms delay used for auto-advance and computes the result there.
     */
    private void lastItem(){
        int lastItem = fragmentList.size() - 1;
        if (viewPager.getCurrentItem() == lastItem){
            new Handler().postDelayed(() -> {
                relativeContent.setVisibility(View.GONE);
                relativeSubmit.setVisibility(View.VISIBLE);
                setUpSubmitScreen();
            },700);
        }
    }

    /**
     * Opens one question in review mode from the answer list. imgBackAnswer replaces imgBack, so
     * going back returns to the submit screen instead of asking to quit.
     */
    public void showQuestion(int position) {
        viewPager.setCurrentItem(position);
        relativeShow.setVisibility(View.GONE);
        relativeContent.setVisibility(View.VISIBLE);
        imgBackAnswer.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.GONE);
        relativeIntro.setVisibility(View.GONE);
        relativeSubmit.setVisibility(View.GONE);
    }

    /**
     * Jumps to a question picked in the overview panel and returns to the normal test view.
     */
    public void showQuestionOverview(int position) {
        viewPager.setCurrentItem(position);
        relativeBinoculars.setVisibility(View.GONE);
        relativeContent.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new adapter each time the overview opens. The offscreen limit of 3 keeps all three
     * list pages alive.
     */
    private void setupViewPagerOverView() {
        OverViewAdapter adapter = new OverViewAdapter(getSupportFragmentManager());
        AllOverViewFragment fragmentAllOverView = AllOverViewFragment.newInstance();
        TickedOverViewFragment tickedOverViewFragment = TickedOverViewFragment.newInstance();
        NotTickOverViewFragment notTickOverViewFragment = NotTickOverViewFragment.newInstance();
        adapter.addFragment(fragmentAllOverView);
        adapter.addFragment(tickedOverViewFragment);
        adapter.addFragment(notTickOverViewFragment);
        pagerOverView.setAdapter(adapter);
        pagerOverView.setOffscreenPageLimit(3);
        // Together with the tab listener below, this keeps pager swipes and tab taps in sync in
        // both directions.
        pagerOverView.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pagerOverView.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Same three-tab setup as the overview, applied to the answer-review pager.
     */
    private void setupViewPagerShowAnswer() {
        ShowAnswerAdapter adapter = new ShowAnswerAdapter(getSupportFragmentManager());
        ShowAllAnswerFragment showAllAnswerFragment = ShowAllAnswerFragment.newInstance();
        ShowTickAnswerFragment showTickAnswerFragment = ShowTickAnswerFragment.newInstance();
        ShowNotTickAnswerFragment showNotTickAnswerFragment = ShowNotTickAnswerFragment.newInstance();
        adapter.addFragment(showAllAnswerFragment);
        adapter.addFragment(showTickAnswerFragment);
        adapter.addFragment(showNotTickAnswerFragment);
        pagerShow.setAdapter(adapter);
        pagerShow.setOffscreenPageLimit(3);
        pagerShow.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutShow));
        tabLayoutShow.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pagerShow.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void nextSlide(){
        int position = viewPager.getCurrentItem();
        if(position < fragmentList.size()){
            viewPager.setCurrentItem(position + 1,true);
        }
    }

    /**
     * Every click first plays the 0.96 scale animation from AnimationHelper, and the switch runs
     * inside the callback passed to it.
     */
    @Override
    public void onClick(View v) {
        AnimationHelper.ScaleAnimation(v,()->{
            switch (v.getId()) {
                case R.id.imgBack:
                    showWarningDialog();
                    break;
                case R.id.tvSubmit:
                    // Submitting early counts unanswered questions as "not sure" in
                    // setUpSubmitScreen.
                    relativeSubmit.setVisibility(View.VISIBLE);
                    tvSubmit.setVisibility(View.GONE);
                    setUpSubmitScreen();
                    break;
                case R.id.btnOk:
                    finish();
                    AnimationHelper.backActivity(this);
                    break;
                case R.id.imgBinoculars:
                    relativeContent.setVisibility(View.GONE);
                    relativeBinoculars.setVisibility(View.VISIBLE);
                    setupViewPagerOverView();
                    break;
                case R.id.imgBackOverView:
                    relativeContent.setVisibility(View.VISIBLE);
                    relativeBinoculars.setVisibility(View.INVISIBLE);
                    break;
                case R.id.btnNext:
                    // Starts MainActivity and then finishes, so this test is removed from the back
                    // stack.
                    Intent intent = new Intent(ExcessLevelActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    AnimationHelper.backActivity(this);
                    break;
                case R.id.btnShow:
                    // Swaps the binoculars icon for the answer version before showing the answer
                    // lists.
                    imgBinoculars.setVisibility(View.INVISIBLE);
                    imgBinocularsAnswer.setVisibility(View.VISIBLE);
                    relativeShow.setVisibility(View.VISIBLE);
                    setupViewPagerShowAnswer();
                    break;
                case R.id.imgBackAnswer:
                    relativeContent.setVisibility(View.GONE);
                    relativeSubmit.setVisibility(View.VISIBLE);
                    imgBack.setVisibility(View.VISIBLE);
                    imgBackAnswer.setVisibility(View.GONE);
                    break;
                case R.id.imgAutoSlide:
                    GlobalHelper.showDialogAutoSlide(this, preferenceHelper, isFinishing(),"auto_next_excess");
                    break;
                case R.id.imgBackShow:
                    relativeShow.setVisibility(View.GONE);
                    break;
                case R.id.btnShowAnswer:
                    relativeShow.setVisibility(View.VISIBLE);
                    tvSubmit.setVisibility(View.GONE);
                    imgBackAnswerEnd.setVisibility(View.VISIBLE);
                    imgBackAnswer.setVisibility(View.GONE);
                    imgBinoculars.setVisibility(View.INVISIBLE);
                    imgBinocularsAnswer.setVisibility(View.VISIBLE);
                    setupViewPagerShowAnswer();
                    break;
                case R.id.imgBackAnswerEnd:
                    relativeIntro.setVisibility(View.VISIBLE);
                    break;
                case R.id.imgBinocularsAnswer:
                    relativeShow.setVisibility(View.VISIBLE);
                    setupViewPagerShowAnswer();
                    break;
                case R.id.imgReport:
                    // Opens the report dialog. Yes with empty text sets an error and keeps the
                    // dialog open; otherwise it sends the text with idTest and the last idQuestion
                    // and then closes.
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    View mView = LayoutInflater.from(this).inflate(R.layout.dialog_report_err_question, null);
                    Button btnNo = mView.findViewById(R.id.btnNo);
                    Button btnYes = mView.findViewById(R.id.btnYes);
                    EditText edtReport = mView.findViewById(R.id.edtReport);
                    alert.setView(mView);
                    final AlertDialog alertDialog = alert.create();
                    alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // The listeners below are attached whether or not the dialog was shown.
                    if (!isFinishing()) {
                        alertDialog.show();
                    }
                    btnYes.setOnClickListener(view -> {
                        String report = edtReport.getText().toString();
                        if(report.equals("")){
                            edtReport.requestFocus();
                            edtReport.setError(getString(R.string.field_report_empty));
                        } else {
                            new ReportErrQuestion.ReportErrAsyncTask(report, idTest, idQuestion, this).execute();
                            alertDialog.dismiss();
                        }
                    });
                    btnNo.setOnClickListener(view -> alertDialog.dismiss());
                    break;
            }
        },0.96f);
    }

    /**
     * Reads the totals back from the text views, so tvCorrect and tvWrong must always hold plain
     * integers. The pass mark is the question count minus 3. For example, 20 questions need 17
     * right; with 12 right and 5 wrong, 3 are "not sure". With three or fewer questions the mark
     * is zero or below, so any result passes.
     */
    private void setUpSubmitScreen(){
        int right = Integer.parseInt(tvCorrect.getText().toString().trim());
        int wrong = Integer.parseInt(tvWrong.getText().toString().trim());
        int totalRequired = fragmentList.size() - 3;
        int notSure = fragmentList.size() - (wrong + right);
        tvWarning.setText(String.valueOf(notSure));
        if(right >= totalRequired){
            // Only when ranNum is 2 is the "jlpt" flag keyed by id stored.
            if(ranNum==2) {
                prefFirstOpen.setOpenFQW(true, "jlpt" + id);
            }
            tvSorry.setText(getResources().getString(R.string.congratulations));
            tvLetGo.setText(getResources().getString(R.string.pass_test_out));
            // Only random-mode tests (type 2) mark their lessons complete.
            if (type == 2) {
                setCompleteExercise();
            }
        }
    }

    /**
     * For each pair, queues a history insert on a background task and sets four flags. Each flag
     * key is a prefix followed by the lesson and level joined as text; lesson 3 at level 5 gives
     * "flashcard35", "quiz35", "write35" and "jlpt35".
     */
    private void setCompleteExercise(){
        RecentHistoryDB recentHistoryDB = new RecentHistoryDB(this);
        for (int i=0; i<excessLevelAndLessons.size();i++){
            new InsertDataRecentHistory(recentHistoryDB, String.valueOf(excessLevelAndLessons.get(i).getLesson()),
                    String.valueOf(excessLevelAndLessons.get(i).getLevel()),"","","","").execute();
            prefFirstOpen.setOpenFQW(true, "flashcard"+excessLevelAndLessons.get(i).getLesson() + excessLevelAndLessons.get(i).getLevel());
            prefFirstOpen.setOpenFQW(true, "quiz"+excessLevelAndLessons.get(i).getLesson() + excessLevelAndLessons.get(i).getLevel());
            prefFirstOpen.setOpenFQW(true, "write"+excessLevelAndLessons.get(i).getLesson() + excessLevelAndLessons.get(i).getLevel());
            prefFirstOpen.setOpenFQW(true, "jlpt" + excessLevelAndLessons.get(i).getLesson() + excessLevelAndLessons.get(i).getLevel());
        }
    }
    /**
     * Routes the back key through the same confirmation dialog as the back arrow.
     */
    @Override
    public void onBackPressed() {
        showWarningDialog();
    }

    /**
     * Asks before leaving. Yes runs the superclass back handling, finishes with the back
     * transition and closes the dialog; No only closes it.
     */
    private void showWarningDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_excess_level_back, null);
        Button btnNo = mView.findViewById(R.id.btnNo);
        Button btnYes = mView.findViewById(R.id.btnYes);
        TextView tvTitle = mView.findViewById(R.id.tvTitle);
        TextView tvContent = mView.findViewById(R.id.tvContent);

        tvTitle.setText(getString(R.string.dialog_back_tittle));
        tvContent.setText(getString(R.string.dialog_back_content));
        tvTitle.setTypeface(null, Typeface.BOLD);

        alert.setView(mView);
        final AlertDialog alertDialog = alert.create();
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        btnYes.setOnClickListener(view -> {
            // Calls the superclass directly; calling this class's override would open another
            // dialog instead of leaving.
            ExcessLevelActivity.super.onBackPressed();
            finish();
            AnimationHelper.backActivity(this);
            alertDialog.dismiss();
        });
        btnNo.setOnClickListener(view -> alertDialog.dismiss());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only fragmentList is cleared here; the static lists are reset by the next onCreate.
        if(fragmentList.size() > 0){
            fragmentList.clear();
        }
    }

    /**
     * Stores the question id passed in; the report dialog sends whichever id was stored last.
     */
    public void getDataInFragment(int idQuestion) {
        this.idQuestion = idQuestion;
    }
}
