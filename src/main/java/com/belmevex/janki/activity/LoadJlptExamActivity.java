/*
 * Shows how many JLPT reading and writing questions exist for one level and count, and starts a
 * practice exam of the chosen kind. onCreate reads int extras, builds an id from them, wires the
 * cards and fetches the question lists with OkHttp in the background. The callback stores both
 * JSON arrays and writes their sizes into the labels on the UI thread. A card or the start button
 * forwards to ExcessLevelActivity with a question type of 0, 1 or 2 and closes this screen. Each
 * resume writes progress for the id into recent history.
 */
package com.belmevex.janki.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.LessonAdapter;
import com.belmevex.janki.database.RecentHistoryDB;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.StringHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadJlptExamActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvQuestionRead, tvQuestionWrite;
    private JSONArray readArray, writeArray;
    private RecentHistoryDB recentHistoryDB;
    /**
     * Holds the recent-history key, made by joining count and level as decimal text and parsing
     * the result. For example, count 12 and level 3 give "123", which becomes 123.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recentHistoryDB = new RecentHistoryDB(this);
        setContentView(R.layout.activity_load_jlpt_exam);
        Intent intent = getIntent();
        // Missing extras default to 0. LessonActivity sends both as ints, so it matches these
        // getIntExtra calls.
        int level = intent.getIntExtra("level", 0);
        int count = intent.getIntExtra("count", 0);
        id = Integer.parseInt(count + "" + level);
        CardView cardRead = findViewById(R.id.cardRead);
        CardView cardWrite = findViewById(R.id.cardWrite);
        ImageView imgBack = findViewById(R.id.imgBack);
        tvQuestionRead = findViewById(R.id.tvQuestionRead);
        tvQuestionWrite = findViewById(R.id.tvQuestionWrite);
        Button btnStart = findViewById(R.id.btnStart);
        cardRead.setOnClickListener(this);
        cardWrite.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        getDataQuestion(level, count);
    }

    @Override
    public void onClick(View view) {
        AnimationHelper.ScaleAnimation(view, ()->{
            switch (view.getId()){
                case R.id.cardRead:
                    goToExcessLevelActivity(0);
                    trackerEvent("Clicked", "Thi thử jlpt cách đọc từ kanji");
                    break;
                case R.id.cardWrite:
                    goToExcessLevelActivity(1);
                    trackerEvent("Clicked", "Thi thử jlpt cách viết từ kanji");
                    break;
                case R.id.imgBack:
                    finish();
                    AnimationHelper.backActivity(this);
                    break;
                case R.id.btnStart:
                    goToExcessLevelActivity(2);
                    trackerEvent("Clicked", "Thi thử jlpt cả cách viết và đọc từ kanji");
                    break;
            }
        }, 0.96F);
    }

    /**
     * The intent carries the list from LessonAdapter's static field, cast to Serializable, along
     * with type 1, the question type and the history id. finish() drops this screen, so going back
     * from the exam skips it.
     */
    private void goToExcessLevelActivity(int typeQuestion) {
        Intent intent = new Intent(this, ExcessLevelActivity.class);
        intent.putExtra("list", (Serializable) LessonAdapter.excessLevelAndLessons);
        intent.putExtra("type",1);
        intent.putExtra("typeQuestion",typeQuestion);
        intent.putExtra("id",id);
        startActivity(intent);
        AnimationHelper.openActivity(this);
        finish();
    }

    private void getDataQuestion(int level, int lesson) {
        // Vietnamese devices request "vn" content and all others "en". The %d values are formatted
        // with the default locale.
        String url = String.format(Locale.getDefault(),
                "https://api.example/jankiapi/questions/questionTest?level=%d&count=%d&language=%s",
                level, lesson,isVietNamese()?"vn":"en");
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        // enqueue runs the request off the main thread. On failure, or on a non-successful
        // response, the error is only printed and the labels keep their layout text.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        String res = response.body().string();
                        JSONObject object = new JSONObject(res);
                        // Expects a "Question" object holding "content", with "read" and "write"
                        // arrays. A missing key throws JSONException, which is printed and leaves
                        // both labels unchanged.
                        JSONObject content = object.getJSONObject("Question").getJSONObject("content");
                        readArray = content.getJSONArray("read");
                        writeArray = content.getJSONArray("write");
                        // OkHttp callbacks arrive on a background thread, so the label updates are
                        // posted to the UI thread.
                        runOnUiThread(() -> {
                            tvQuestionRead.setText(String.format(Locale.getDefault(),"%d %s",
                                    readArray.length(),getString(R.string.quiz_question)));
                            tvQuestionWrite.setText(String.format(Locale.getDefault(),"%d %s",
                                    writeArray.length(),getString(R.string.quiz_question)));
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first. It stores the progress text wrapped in double
        // quotes under this screen's id as a JLPT history item.
        recentHistoryDB.updateProgress("\""+ StringHelper.getInProgress(this)+"\"", id , RecentHistoryDB.ITEM_RECENT_HISTORY_JLPT);
    }
}
