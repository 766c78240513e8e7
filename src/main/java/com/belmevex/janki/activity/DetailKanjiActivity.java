/*
 * Shows the detail of one kanji and lets the user report errors about it. init reads the numeric
 * id and the kanji from the intent, sets the toolbar, starts Japanese speech and loads every line
 * of the raw ikanji resource into kanjiLines. getData then reads the kanji's record from
 * DatabaseJanki and hands it to DetailKanjiAdapter, together with the lines, the speech engine, a
 * report callback and the user id. A report is posted as a form body on a background executor, and
 * onPostExecute turns the JSON reply into a toast. onDestroy releases the speech engine and closes
 * the database.
 */
package com.belmevex.janki.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.detailkanji.DetailKanjiAdapter;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.PostDataHelper;
import com.belmevex.janki.listener.ReportKanjiCallback;
import com.belmevex.janki.listener.StringCallback;
import com.belmevex.janki.model.DetailKanji;
import com.belmevex.janki.model.ReportKanji;
import com.belmevex.janki.view.GetAdmodView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class DetailKanjiActivity extends BaseActivity {
    private int kanjiId;
    /**
     * Counts the lines of the raw resource during init, and is then used as the array length and
     * loop bound for kanjiLines.
     */
    private int lineCount = 0;
    private String[] kanjiLines;

    private RecyclerView detailKanjiRv;

    private TextToSpeech textToSpeech;

    private DetailKanjiAdapter detailKanjiAdapter;

    private DatabaseJanki databaseJanki;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_kanji);

        // init must come before getData, since getData needs kanjiId, kanjiLines and textToSpeech
        // to build the adapter.
        init();
        getData();
        //Banner admod
        GetAdmodView.getBannerAdmod(this);

        //Tracker Screen
        trackerScreen("Detail Kanji Screen");
    }

    private void init() {
        detailKanjiRv = findViewById(R.id.detail_kanji_rv);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView imgBack = findViewById(R.id.imgBack);
        TextView tvToolbarTitle = findViewById(R.id.tvToolbarTitle);

        Intent intent = getIntent();
        // The id arrives as a string extra; a missing or non-numeric value makes parseInt throw
        // NumberFormatException and ends onCreate.
        kanjiId = Integer.parseInt(intent.getStringExtra("id"));
        String kanji = intent.getStringExtra("kanji");

        //Init toolbar
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // The title is the localized label with the kanji appended, for example label "Detail: "
        // plus "水" gives "Detail: 水".
        tvToolbarTitle.setText(getResources().getString(R.string.detail_word) + kanji);

        //Back pressed
        imgBack.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> {
            finish();
            AnimationHelper.backActivity(this);
        }, 0.96f));

        //Init TextToSpeech
        textToSpeech = new TextToSpeech(this, status -> {
            // Japanese is set only after a successful start; every other outcome is just logged.
            if (status == TextToSpeech.SUCCESS) {
                int result = textToSpeech.setLanguage(Locale.JAPAN);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "Language not supported");
                } else {
                    Log.e("TTS", "Something wrong");
                }
            } else {
                Log.e("TTS", "Initialization failed");
            }
        });

        //Buffer file: count the lines first, then read them into the array
        InputStream inputStream = getResources().openRawResource(R.raw.ikanji);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

        // A second reader on a fresh stream is needed because the first one is used up by the
        // counting pass and cannot rewind.
        InputStream inputStream1 = getResources().openRawResource(R.raw.ikanji);
        BufferedReader bufferedReader1 = new BufferedReader(new InputStreamReader(inputStream1));

        try {
            while (bufferedReader.readLine() != null) {
                lineCount++;
            }
        } catch (Exception e) {
            Log.e("Buffer counter", "" + e.getMessage());
        }

        // If counting stopped on an exception, lineCount holds only the lines read so far, and the
        // array and second pass are that short.
        kanjiLines = new String[lineCount];

        try {
            for (int i = 0; i < lineCount; i++) {
                // An exception here leaves every later slot null, which the adapter receives as
                // is.
                kanjiLines[i] = bufferedReader1.readLine();
            }
        } catch (Exception e) {
            Log.e("Buffer loader", "" + e.getMessage());
        }


    }

    private void getData() {
        databaseJanki = new DatabaseJanki(this);
        // The record is looked up by kanjiId; the database object is kept in a field so onDestroy
        // can close it.
        DetailKanji detailKanji = databaseJanki.getDetailKanji(kanjiId);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        // The adapter gets the report callback and the current user id so that its rows can
        // trigger reportKanji.
        detailKanjiAdapter = new DetailKanjiAdapter(this, detailKanji, kanjiId, kanjiLines, textToSpeech, reportKanjiListener, prefUser.getUserID());

        detailKanjiRv.setLayoutManager(layoutManager);
        detailKanjiRv.setAdapter(detailKanjiAdapter);
    }

    private final ReportKanjiCallback reportKanjiListener = this::reportKanji;

    private void reportKanji(int idKanji, int idUser, int type, String content, String description) {
        // type is an index into the type_report_kanji array, and the matching label is sent
        // instead of the number; an index outside the array throws.
        String type_report = getResources().getStringArray(R.array.type_report_kanji)[type];
        // Fields are joined as key=value pairs with "&", for example id_kanji=5&id_user=9&type=...
        // as is, without encoding.
        String bodyStr = "id_kanji=" + idKanji + "&id_user=" + idUser + "&type=" + type_report + "&content=" + content + "&description=" + description;

        // THREAD_POOL_EXECUTOR lets the post run in parallel instead of waiting behind other
        // AsyncTasks on the serial executor.
        new PostDataHelper("https://reports.example/jankiapi/reports/reportKanji", onPostExecute).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bodyStr);
    }

    /**
     * A null response or unparsable JSON shows the loading error and stops. Only a reply with no
     * err and a report statusCode of 200 counts as sent; any other reply shows the error.
     */
    private final StringCallback onPostExecute = response -> {
        if (response == null) {
            Toast.makeText(DetailKanjiActivity.this, getString(R.string.loadingError), Toast.LENGTH_SHORT).show();
            return;
        }
        ReportKanji reportKanji;
        try {
            reportKanji = new Gson().fromJson(response, ReportKanji.class);
        } catch (final JsonSyntaxException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.loadingError), Toast.LENGTH_SHORT).show();
            return;
        }
        if (reportKanji.getErr() == null) {
            if (reportKanji.getReport().getStatusCode() == 200) {
                Toast.makeText(DetailKanjiActivity.this, getString(R.string.report_sent), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DetailKanjiActivity.this, getString(R.string.loadingError), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(DetailKanjiActivity.this, getString(R.string.loadingError), Toast.LENGTH_SHORT).show();
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws every row when the screen comes back, so rows show any state changed on other
        // screens; the adapter already exists because getData ran in onCreate.
        detailKanjiAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        // The database can be null if onCreate failed before getData, hence the check.
        if (databaseJanki != null) databaseJanki.closeDatabase();
        super.onDestroy();
    }
}
