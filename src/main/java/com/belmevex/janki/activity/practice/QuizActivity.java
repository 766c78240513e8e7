/*
 * Builds a quiz from a lesson's kanji and runs it as one shuffled pager of question pages.
 * onCreate calls init first, which reads the extras into levelNum and countNum and wires the
 * buttons; the kanji are then loaded and each gets three pages from addQuestions. The pages report
 * scores through right() and wrong(), which keep the running totals only as text in tvRight and
 * tvWrong. Continue moves page by page, and past the last page showResult lists a header and the
 * kanji, handing the right count, total and id to QuizResultAdapter.
 */
package com.belmevex.janki.activity.practice;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belmevex.janki.App;
import com.belmevex.janki.R;
import com.belmevex.janki.activity.BaseActivity;
import com.belmevex.janki.adapter.quiz.QuizResultAdapter;
import com.belmevex.janki.adapter.quiz.ViewPagerFragmentAdapter;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.database.RecentHistoryDB;
import com.belmevex.janki.fragment.quiz.ViewPagerQuiz1Fragment;
import com.belmevex.janki.fragment.quiz.ViewPagerQuiz2Fragment;
import com.belmevex.janki.fragment.quiz.ViewPagerQuiz3Fragment;
import com.belmevex.janki.fragment.quiz.ViewPagerQuiz4Fragment;
import com.belmevex.janki.fragment.quiz.ViewPagerQuiz5Fragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.StringHelper;
import com.belmevex.janki.model.HeaderQuizResult;
import com.belmevex.janki.model.Lesson;
import com.belmevex.janki.view.GetAdmodView;
import com.belmevex.janki.view.viewpager.Custom2ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quiz of a lesson: three questions per kanji (its meaning, the kanji of a meaning, and one of
 * reading / kanji in a word / radicals), shuffled. The pages call right() and wrong(); after the
 * last page the score ring and the lesson's kanji are shown.
 */
public class QuizActivity extends BaseActivity {
    /**
     * size is only forwarded in the extras of the restarted quiz.
     */
    private String level, counts, title, size;
    /**
     * Recent-history and pass-flag key: count and level joined as text, as the other practice
     * screens build it.
     */
    private int id;
    private int levelNum, countNum;
    private Custom2ViewPager pager;
    private ProgressBar progressBar;
    private TextView tvPosition, tvRight, tvWrong, tvContinue;
    private LinearLayout layoutQuiz, layoutResult;
    private RecyclerView resultsRv;
    private DatabaseJanki databaseJanki;
    private RecentHistoryDB recentHistoryDB;
    private List<Lesson> lessons;
    /**
     * Holds exactly three pages per kanji, in order of addition until the shuffle.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        ((App) getApplication()).loadAds(this);
        recentHistoryDB = new RecentHistoryDB(this);
        // init must run before loading, since it sets levelNum and countNum from the extras.
        init();
        databaseJanki = new DatabaseJanki(this);
        lessons = databaseJanki.getPlashCard(levelNum, countNum);
        for (Lesson lesson : lessons) addQuestions(lesson);
        // Shuffles across all kanji, so the three pages of one kanji are usually not next to each
        // other.
        Collections.shuffle(fragments);
        // size is the kanji count; the adapter shows three pages per kanji
        pager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments, fragments.size() / 3));
        showPosition(0);
        GetAdmodView.getBannerAdmod(this);
        trackerScreen("Quiz Screen");
    }

    private void init() {
        pager = findViewById(R.id.view_pager_quiz);
        progressBar = findViewById(R.id.progressBar);
        tvPosition = findViewById(R.id.tvPosition);
        tvRight = findViewById(R.id.tvRight);
        tvWrong = findViewById(R.id.tvWrong);
        tvContinue = findViewById(R.id.tvContinue);
        layoutQuiz = findViewById(R.id.layout_quiz);
        layoutResult = findViewById(R.id.layout_result);
        resultsRv = findViewById(R.id.results_rv);
        ImageView imgBack = findViewById(R.id.imgBack);
        TextView tvTitle = findViewById(R.id.tvToolbarTitle);

        Intent intent = getIntent();
        level = intent.getStringExtra("level");
        counts = intent.getStringExtra("count");
        title = intent.getStringExtra("title");
        size = intent.getStringExtra("size");
        levelNum = Integer.parseInt(level);
        countNum = Integer.parseInt(counts);
        // Same joining as the flashcard screen: count "3" and level "5" give 35.
        id = Integer.parseInt(counts + level);
        tvTitle.setText(String.format("%s - %s", title, getString(R.string.quiz)));
        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorProgressBarHorizontal), PorterDuff.Mode.SRC_IN);

        // Both swipes and setCurrentItem from Continue pass through here, so the counter follows
        // the visible page.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        tvContinue.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> {
            int position = pager.getCurrentItem();
            // With 15 pages, Continue on position 14 opens the result instead of moving on.
            if (position < fragments.size() - 1) pager.setCurrentItem(position + 1);
            else showResult();
        }, 0.96f));
        imgBack.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, this::finishQuiz, 0.96f));
        findViewById(R.id.quiz_results_again_tv).setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> {
            // A new instance with the same extras gives a fresh shuffle, fresh random third pages
            // and counters back at their layout values.
            Intent again = new Intent(this, QuizActivity.class);
            again.putExtra("level", level);
            again.putExtra("count", counts);
            again.putExtra("title", title);
            again.putExtra("size", size);
            startActivity(again);
            finish();
            AnimationHelper.openActivity(this);
        }, 0.96f));
        findViewById(R.id.quiz_results_complete_tv).setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, this::finishQuiz, 0.96f));
    }

    /**
     * Adds the three pages of one kanji. The third is picked at random among the kinds the
     * kanji's data allows: its reading in a word, the kanji in a word, or its radicals.
     */
    private void addQuestions(Lesson lesson) {
        fragments.add(ViewPagerQuiz2Fragment.newInstance(lesson.getKanji(), lesson.getHanViet(),
                lesson.getKun(), lesson.getOn(), lesson.getMean(), levelNum, countNum));
        fragments.add(ViewPagerQuiz3Fragment.newInstance(lesson.getMean(), lesson.getHanViet(),
                lesson.getKun(), lesson.getOn(), lesson.getKanji(), levelNum, countNum));
        String[] exampleOn = firstExample(lesson.getExampleOn());
        String[] exampleKun = firstExample(lesson.getExampleKun());
        List<Fragment> third = new ArrayList<>();
        // The on-reading example is preferred; the kun one is used only when the on column yields
        // nothing.
        String[] example = exampleOn != null ? exampleOn : exampleKun;
        if (example != null) {
            // Unpacks {reading, word, phonetic, meaning} as meaning, word, phonetic, then reading.
            third.add(ViewPagerQuiz1Fragment.newInstance(example[3], example[1], example[2],
                    lesson.getOn(), lesson.getKun(), example[0], levelNum, countNum, lesson.getKanji()));
        }
        // This kind needs both an on and a kun example.
        if (exampleOn != null && exampleKun != null) {
            third.add(ViewPagerQuiz4Fragment.newInstance(exampleOn[3], exampleOn[2], exampleOn[1],
                    exampleKun[3], exampleKun[2], exampleKun[1], lesson.getKanji(), levelNum, countNum,
                    exampleOn[0], exampleKun[0]));
        }
        // Radicals count only when parts holds non-blank text.
        if (lesson.getParts() != null && !lesson.getParts().trim().isEmpty()) {
            third.add(ViewPagerQuiz5Fragment.newInstance(lesson.getHanViet(), lesson.getMean(),
                    lesson.getKanji(), lesson.getParts()));
        }
        // Without examples or radicals, the meaning question is repeated so that every kanji still
        // adds exactly three pages.
        if (third.isEmpty()) {
            third.add(ViewPagerQuiz2Fragment.newInstance(lesson.getKanji(), lesson.getHanViet(),
                    lesson.getKun(), lesson.getOn(), lesson.getMean(), levelNum, countNum));
        }
        // Uniform pick among the allowed kinds, for example each has one chance in three when all
        // three qualify.
        fragments.add(third.get(new Random().nextInt(third.size())));
    }

    /**
     * The first word of the first reading of an example column ({reading: [{w, p, h, m: [{mean}]}]}),
     * as {reading, word, phonetic, meaning}; null when there is none.
     */
    private String[] firstExample(String json) {
        // A null or empty column counts as having no example.
        if (json == null || json.isEmpty()) return null;
        try {
            JSONObject object = new JSONObject(json);
            if (!object.keys().hasNext()) return null;
            // Takes whichever key keys() yields first as the reading.
            String key = object.keys().next();
            JSONArray words = object.getJSONArray(key);
            if (words.length() == 0) return null;
            JSONObject word = words.getJSONObject(0);
            // A missing w, p or m field, or an empty m array, throws JSONException, which turns
            // the whole column into no example.
            return new String[]{key, word.getString("w"), word.getString("p"),
                    word.getJSONArray("m").getJSONObject(0).getString("mean")};
        } catch (JSONException e) {
            return null;
        }
    }

    private void showPosition(int position) {
        tvPosition.setText(String.format(Locale.getDefault(), "%d / %d", position + 1, fragments.size()));
        progressBar.setMax(fragments.size());
        // Progress is position plus one, so the bar is full on the last page.
        progressBar.setProgress(position + 1);
    }

    /**
     * Called by the question pages when an answer is right.
     */
    public void right(int amount) {
        // The TextView text is the only store of the count: it is parsed, increased by amount and
        // written back, so its text must stay an integer.
        tvRight.setText(String.valueOf(Integer.parseInt(tvRight.getText().toString().trim()) + amount));
    }

    public void wrong(int amount) {
        // Same text-held counter as right(), for wrong answers.
        tvWrong.setText(String.valueOf(Integer.parseInt(tvWrong.getText().toString().trim()) + amount));
    }

    /**
     * The score ring over all questions (unanswered ones count as not right), then the kanji of
     * the lesson.
     */
    private void showResult() {
        // Only the right count is read; total questions, not answered ones, is the denominator
        // given to the adapter.
        int right = Integer.parseInt(tvRight.getText().toString().trim());
        List<Object> objects = new ArrayList<>();
        // The header gets the kanji count and the question count; the kanji themselves follow as
        // the remaining rows.
        objects.add(new HeaderQuizResult(lessons.size(), fragments.size()));
        objects.addAll(lessons);
        resultsRv.setLayoutManager(new LinearLayoutManager(this));
        resultsRv.setAdapter(new QuizResultAdapter(this, objects, right, fragments.size(), id));
        layoutQuiz.setVisibility(View.GONE);
        layoutResult.setVisibility(View.VISIBLE);
    }

    private void finishQuiz() {
        ((App) getApplication()).showAds(this, preferenceHelper, () -> {
            finish();
            AnimationHelper.backActivity(this);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the quiz as in progress on every return to the screen, using the same quoted text
        // as the flashcard screen.
        recentHistoryDB.updateProgress("\"" + StringHelper.getInProgress(this) + "\"", id, RecentHistoryDB.ITEM_RECENT_HISTORY_QUIZ);
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate when the screen is torn down.
        if (databaseJanki != null) databaseJanki.closeDatabase();
        super.onDestroy();
    }
}
