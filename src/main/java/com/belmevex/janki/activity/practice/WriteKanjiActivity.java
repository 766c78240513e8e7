/*
 * Runs a kanji writing practice session for one lesson. init reads the level, count, size and
 * title extras, getData loads that lesson's cards from DatabaseJanki, and getDataFragment turns
 * them into a shuffled list of WriteKanji1Fragment and WriteKanji2Fragment pages shown in a
 * Custom2ViewPager. The order in onCreate matters: getData needs the numbers parsed in init, and
 * getDataFragment needs both the cards and the adapter. Scores live only as text in tvRight and
 * tvWrong, changed through right and wrong. When Continue passes the last page, the totals go to
 * WriteKanjiResultsActivity, while onResume records progress in RecentHistoryDB and onDestroy
 * closes the database.
 */
package com.belmevex.janki.activity.practice;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.belmevex.janki.App;
import com.belmevex.janki.R;
import com.belmevex.janki.activity.BaseActivity;
import com.belmevex.janki.adapter.write.WriteKanjiAdapter;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.database.RecentHistoryDB;
import com.belmevex.janki.fragment.write.WriteKanji1Fragment;
import com.belmevex.janki.fragment.write.WriteKanji2Fragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.StringHelper;
import com.belmevex.janki.model.Lesson;
import com.belmevex.janki.model.kun.KunJSONObject;
import com.belmevex.janki.model.kun.KunRespone;
import com.belmevex.janki.model.on.OnJSONObject;
import com.belmevex.janki.model.on.OnRespone;
import com.belmevex.janki.view.GetAdmodView;
import com.belmevex.janki.view.viewpager.Custom2ViewPager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity hỗ trợ viết Kanji
 */

public class WriteKanjiActivity extends BaseActivity {
    /**
     * Recent-history key built in init by joining the count and level strings before parsing, so
     * count "3" and level "5" give 35.
     */
    private int id;
    private int levelNum, countNum, sizeNum;
    /**
     * keys and mean, like pronunciation and kanjiChars below, are written by the parsing loops in
     * getDataFragment and read right after them to build the second exercise page.
     */
    private String level, counts, size, title, mean, keys;
    /**
     * Parsed example JSON of the card being processed; a parse error sets both to null.
     */
    private JSONObject jsonObjectOn, jsonObjectKun;
    private String pronunciation, kanjiChars;

    private Custom2ViewPager pager;
    private DatabaseJanki databaseJanki;
    private List<Lesson> flashCards;
    private WriteKanjiAdapter writeKanjiAdapter;
    private ImageView imgBack;
    private ProgressBar progressBar;
    private TextView tvPosition, tvRight, tvWrong, tvContinue;
    /**
     * Every page the pager shows; the adapter holds this same list, so it is filled after the
     * adapter is created and the adapter is then notified.
     */
    private final ArrayList<Fragment> fragmentlistWriteKanji = new ArrayList<>();
    private final FragmentManager fragmentManagerWriteKanji = getSupportFragmentManager();

    /**
     * 1-based number of the page being scrolled, shown in tvPosition and used as the progress
     * value.
     */
    private int count = 1;
    /**
     * 0-based pager index used by the Continue handler and nextSlide.
     */
    private int position = 0;
    private RecentHistoryDB recentHistoryDB;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_kanji);
        ((App) getApplication()).loadAds(this);
        recentHistoryDB = new RecentHistoryDB(this);

        init();
        getData();
        getDataFragment();
        setUpViewPager();
        setUpEventClick();
        GetAdmodView.getBannerAdmod(this);
        trackerScreen("Write Kanji Screen");

    }


    private void setUpEventClick() {
        tvContinue.setOnClickListener(v -> {
            AnimationHelper.ScaleAnimation(v, () -> {
                position = pager.getCurrentItem();
                Fragment page = fragmentlistWriteKanji.get(position);
                // The cast holds because getDataFragment adds only these two fragment types; leave
                // runs on the current page before the pager moves on.
                if (page instanceof WriteKanji1Fragment) ((WriteKanji1Fragment) page).leave();
                else ((WriteKanji2Fragment) page).leave();
                if (position < fragmentlistWriteKanji.size()) {
                    position++;
                    pager.setCurrentItem(position);
                }
                // Reached after advancing from the last page: with 10 pages, leaving index 9 makes
                // position 10, equal to the size, so the session ends. Right and wrong are parsed
                // back from their TextViews and summed as the total, and level, count, size and
                // title are passed on so the results screen can reload and restart the lesson.
                if (position == fragmentlistWriteKanji.size()) {
                    String rightText = tvRight.getText().toString().trim();
                    String wrongText = tvWrong.getText().toString().trim();
                    int totalInt = Integer.parseInt(rightText) + Integer.parseInt(wrongText);
                    Intent intent = new Intent(this, WriteKanjiResultsActivity.class);
                    intent.putExtra("level", level);
                    intent.putExtra("count", counts);
                    intent.putExtra("size", size);
                    intent.putExtra("title", title);
                    intent.putExtra("right", rightText);
                    intent.putExtra("total", String.valueOf(totalInt));
                    startActivity(intent);
                    finish();
                    AnimationHelper.openActivity(this);
                }
            }, 0.96f);
        });
        imgBack.setOnClickListener(v -> {
            AnimationHelper.ScaleAnimation(v, () -> {
                // Ads are throttled by a shared flag: it is cleared, the ad is shown on the UI
                // thread with finishActivity as its callback, and a background thread sleeps
                // 300000 ms (five minutes) before setting it again, so back presses within that
                // window finish without an ad.
                if (prefAdmod.isShowAdmod()) {
                    new Thread(() -> {
                        try {
                            prefAdmod.setShowAdmod(false);
                            runOnUiThread(this::go);
                            Thread.sleep(300000);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Also reached after an interruption, so the flag is restored either way.
                        prefAdmod.setShowAdmod(true);
                    }).start();
                } else {
                    finishActivity();
                }
            }, 0.96f);
        });

    }
    /**
     * Must run on the UI thread, hence the runOnUiThread call from the worker thread.
     */
    private void go() {
        ((App) getApplication()).showAds(this, preferenceHelper, this::finishActivity);
    }
    private void finishActivity() {
        finish();
        AnimationHelper.backActivity(this);
    }

    private void setUpViewPager() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The callback's position is the left-most visible page, so during a forward swipe
                // count still shows the page being left until the scroll settles.
                count = position + 1;
                tvPosition.setText(String.format(Locale.getDefault(), "%d / %d", count, fragmentlistWriteKanji.size()));
                progressBar.setProgress(count);
                progressBar.setMax(fragmentlistWriteKanji.size());
            }


            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }


    /**
     * Builds the exercise pages: one WriteKanji1Fragment per card with its kun, on, meaning and
     * stroke, plus a WriteKanji2Fragment when an example word applies, then shuffles them all. It
     * reads the first sizeNum cards, so sizeNum must not exceed flashCards.size().
     */
    private void getDataFragment() {
        String kanji, exampleOn, exampleKun;
        List<OnJSONObject> onJSONObjects;
        List<KunJSONObject> kunJSONObjects;
        Random rd = new Random();
        // Drawn once per session, so all cards use on-reading examples (1) or all use kun-reading
        // examples (0).
        int exampleType = rd.nextInt(2);

        for (int i = 0; i < sizeNum; i++) {
            exampleOn = flashCards.get(i).getExampleOn();
            exampleKun = flashCards.get(i).getExampleKun();
            try {
                if (exampleOn != null) {
                    jsonObjectOn = new JSONObject(exampleOn);
                }
                if (exampleKun != null) {
                    jsonObjectKun = new JSONObject(exampleKun);
                }
            } catch (JSONException e) {
                jsonObjectOn = null;
                jsonObjectKun = null;
            }

            if (exampleType == 1) {
                if (jsonObjectOn != null) {
                    // Each key's value is re-serialized with Gson and read as OnRespone. The loops
                    // keep overwriting the fields, so afterwards pronunciation, kanjiChars and
                    // mean hold the last entry of the last key, and keys holds that key.
                    Iterator<String> iteratorOn = jsonObjectOn.keys();
                    while (iteratorOn.hasNext()) {
                        keys = iteratorOn.next();
                        try {
                            Gson gson = new Gson();
                            String json = gson.toJson(jsonObjectOn.get(keys));
                            OnRespone onRespone = gson.fromJson(json, OnRespone.class);
                            onJSONObjects = onRespone.getOnJSONObjects();
                            for (int j = 0; j < onJSONObjects.size(); j++) {
                                pronunciation = onJSONObjects.get(j).getNameValuePairs().getP();
                                kanjiChars = onJSONObjects.get(j).getNameValuePairs().getW();
                                // The meaning comes from the first value of the entry's m list.
                                mean = onJSONObjects.get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getMean();

                            }
                        } catch (JSONException ignored) {
                        }
                    }

                }

            } else {
                // Same extraction as the on branch, with the value read as KunRespone.
                if (jsonObjectKun != null) {
                    Iterator<String> iteratorKun = jsonObjectKun.keys();
                    while (iteratorKun.hasNext()) {
                        keys = iteratorKun.next();
                        try {
                            Gson gson = new Gson();
                            String json = gson.toJson(jsonObjectKun.get(keys));
                            KunRespone kunRespone = gson.fromJson(json, KunRespone.class);
                            kunJSONObjects = kunRespone.getKunJSONObjects();
                            for (int j = 0; j < kunJSONObjects.size(); j++) {
                                pronunciation = kunJSONObjects.get(j).getNameValuePairs().getP();
                                kanjiChars = kunJSONObjects.get(j).getNameValuePairs().getW();
                                mean = kunJSONObjects.get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getMean();
                            }
                        } catch (JSONException ignored) {
                        }
                    }
                }

            }

            String stroke = flashCards.get(i).getStroke();
            fragmentlistWriteKanji.add(WriteKanji1Fragment.newInstance(flashCards.get(i).getKun(),
                    flashCards.get(i).getOn(), flashCards.get(i).getMean(), stroke));

            // split("") yields one string per char, so the second page is added only if the
            // example word contains the card's kanji: kanjiChars "日本" qualifies for kanji "日" but
            // not for "月", and in that case the card gets only its first page.
            if (kanjiChars != null) {
                kanji = flashCards.get(i).getKanji();
                if (Arrays.asList(kanjiChars.split("")).contains(kanji)) {
                    fragmentlistWriteKanji.add(WriteKanji2Fragment.newInstance(pronunciation, kanjiChars,
                            flashCards.get(i).getKanji(), mean, stroke, keys));
                }

            } else {
                // With no example word, the second page gets only the stroke data and empty
                // strings.
                fragmentlistWriteKanji.add(WriteKanji2Fragment.newInstance("", "", "", "", stroke, ""));
            }
            writeKanjiAdapter.notifyDataSetChanged();

        }
        // Shuffling mixes both page types across cards, so a card's two pages need not be
        // adjacent.
        Collections.shuffle(fragmentlistWriteKanji);

    }


    private void init() {
        pager = findViewById(R.id.view_pager_kanji);

        imgBack = findViewById(R.id.imgBack);
        TextView tvTitle = findViewById(R.id.tvToolbarTitle);

        progressBar = findViewById(R.id.progressBar);
        tvPosition = findViewById(R.id.tvPosition);
        tvRight = findViewById(R.id.tvRight);
        tvWrong = findViewById(R.id.tvWrong);

        tvContinue = findViewById(R.id.tvContinue);
        // The adapter wraps the list while it is still empty; getDataFragment fills it later.
        writeKanjiAdapter = new WriteKanjiAdapter(fragmentManagerWriteKanji, fragmentlistWriteKanji);
        pager.setAdapter(writeKanjiAdapter);

        Intent intent = getIntent();
        level = intent.getStringExtra("level");
        counts = intent.getStringExtra("count");
        title = intent.getStringExtra("title");
        size = intent.getStringExtra("size");
        tvTitle.setText(String.format("%s - %s", title, getString(R.string.write)));

        // Each extra must be a numeric string, or parseInt throws and onCreate fails.
        sizeNum = Integer.parseInt(size);
        levelNum = Integer.parseInt(level);
        countNum = Integer.parseInt(counts);
        id = Integer.parseInt(counts + level);

        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorProgressBarHorizontal), PorterDuff.Mode.SRC_IN);


    }

    private void getData() {
        databaseJanki = new DatabaseJanki(this);
        flashCards = databaseJanki.getPlashCard(levelNum, countNum);

    }

    /**
     * Adds amount to the number shown in tvRight. The TextView text is the score's only storage
     * and is read again by the Continue handler for the totals, so it must always parse as an
     * integer.
     */
    public void right(int amount) {
        String rightText = tvRight.getText().toString().trim();
        int rightInt = Integer.parseInt(rightText) + amount;
        tvRight.setText(String.valueOf(rightInt));

    }

    /**
     * Counterpart of right for tvWrong.
     */
    public void wrong(int amount) {
        String wrongText = tvWrong.getText().toString().trim();
        int wrongInt = Integer.parseInt(wrongText) + amount;
        tvWrong.setText(String.valueOf(wrongInt));


    }

    /**
     * The 700 ms delay lets the answer feedback show before the page turns; position is re-read
     * from the pager, since swiping changes the page without touching this field.
     */
    public void nextSlide() {
        new Handler().postDelayed(() -> {
            position = pager.getCurrentItem();
            if (position < fragmentlistWriteKanji.size()) {
                position++;
                pager.setCurrentItem(position);
            }
        }, 700);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (prefAdmod.isShowAdmod()) {
            new Thread(() -> {
                try {
                    prefAdmod.setShowAdmod(false);
                    runOnUiThread(this::go);
                    Thread.sleep(300000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                prefAdmod.setShowAdmod(true);
            }).start();
        } else {
            finishActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The progress text is wrapped in double quotes before being stored under this lesson's id
        // as a writing entry.
        String inProgress = "\"" + StringHelper.getInProgress(this) + "\"";
        recentHistoryDB.updateProgress(inProgress, id, RecentHistoryDB.ITEM_RECENT_HISTORY_WRITING);
    }

    @Override
    protected void onDestroy() {

        // Closed before super.onDestroy; it is null only if onCreate stopped before getData.
        if (databaseJanki != null) {
            databaseJanki.closeDatabase();
        }


        super.onDestroy();
    }
}
