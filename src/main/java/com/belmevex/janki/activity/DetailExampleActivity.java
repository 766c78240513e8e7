/*
 * Reads everything from the launching intent, draws the word, then hands the raw sentence JSON to
 * a background parser whose callback installs the adapter. One TextToSpeech instance serves both
 * the word's speaker button and the adapter rows, and onDestroy releases it. Reports raised from a
 * row come back through reportKanjiListener and are posted as a form body. showReportResult then
 * judges the server reply.
 */
package com.belmevex.janki.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.KanjiExampleItemAdapter;
import com.belmevex.janki.asynctask.GetKanjiExample;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.PostDataHelper;
import com.belmevex.janki.helper.StringHelper;
import com.belmevex.janki.listener.ReportKanjiCallback;
import com.belmevex.janki.model.ReportKanji;
import com.belmevex.janki.view.GetAdmodView;
import com.belmevex.janki.view.furiganaview.FuriganaTextView;
import com.belmevex.janki.view.furiganaview.MyFuriganaView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Locale;

/**
 * One example word of a reading: the word with its furigana, its Han-Viet and meaning (extras w,
 * p, hanviet, mean) and its example sentences, which GetKanjiExample parses from the "json" extra
 * and KanjiExampleItemAdapter lists. The optional "id" extra is the kanji id sent with a report.
 */
public class DetailExampleActivity extends BaseActivity {
    private TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_example);

        Intent intent = getIntent();
        String word = intent.getStringExtra("w");
        String mean = intent.getStringExtra("mean");
        // -1 when the caller sent no id. It is passed on unchanged to the adapter.
        int id = intent.getIntExtra("id", -1);

        FuriganaTextView tvWord = findViewById(R.id.detail_example_furigana_tv);
        // The reading from extra p is laid over the word as furigana. Both strings go through the
        // view's two converters first.
        tvWord.setText(MyFuriganaView.htlm2Furigana(MyFuriganaView.stringToFurigana(word, intent.getStringExtra("p"))));
        ((TextView) findViewById(R.id.detail_example_hanviet_tv)).setText(intent.getStringExtra("hanviet"));
        ((TextView) findViewById(R.id.detail_example_mean_tv)).setText(mean == null || mean.isEmpty() ? "" : StringHelper.upperCaseFirstLetter(mean));

        // The engine starts asynchronously. The Japanese locale is set only after it reports
        // success.
        textToSpeech = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS) textToSpeech.setLanguage(Locale.JAPAN);
        });
        findViewById(R.id.detail_example_volume_img).setOnClickListener(v -> textToSpeech.speak(word, TextToSpeech.QUEUE_FLUSH, null, null));
        findViewById(R.id.imgBack).setOnClickListener(v -> {
            finish();
            AnimationHelper.backActivity(this);
        });

        // Type 2: the rows are sentences.
        RecyclerView rvExample = findViewById(R.id.rv_example);
        rvExample.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set only when parsing finishes, so the list stays empty until then. The
        // same TextToSpeech instance and the report listener are handed to every row.
        new GetKanjiExample(list -> rvExample.setAdapter(new KanjiExampleItemAdapter(list, this, textToSpeech, prefUser.getUserID(), 2, reportKanjiListener, id)),
                null, intent.getStringExtra("json")).execute();

        GetAdmodView.getBannerAdmod(this);
        trackerScreen("Detail Example Screen");
    }

    private final ReportKanjiCallback reportKanjiListener = (idKanji, idUser, type, content, description) -> {
        // The type index picks its label from the type_report_kanji array. Example: idKanji 12,
        // idUser 7, type 1 gives id_kanji=12&id_user=7&type= followed by the array's second label,
        // then the content and description values.
        String body = "id_kanji=" + idKanji + "&id_user=" + idUser + "&type=" + getResources().getStringArray(R.array.type_report_kanji)[type]
                + "&content=" + content + "&description=" + description;
        // Runs on the thread pool rather than the serial AsyncTask queue. The reply arrives in
        // showReportResult.
        new PostDataHelper("https://reports.example/jankiapi/reports/reportKanji", this::showReportResult).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, body);
    };

    /**
     * The report counts as sent only when the answer has no error and status code 200.
     */
    private void showReportResult(String response) {
        ReportKanji reportKanji = null;
        try {
            // A reply that is not valid JSON leaves reportKanji null. Gson also returns null for a
            // null or empty reply, and both cases count as not sent.
            reportKanji = new Gson().fromJson(response, ReportKanji.class);
        } catch (JsonSyntaxException ignored) {
        }
        boolean sent = reportKanji != null && reportKanji.getErr() == null && reportKanji.getReport() != null
                && reportKanji.getReport().getStatusCode() == 200;
        Toast.makeText(this, getString(sent ? R.string.report_sent : R.string.loadingError), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // stop, then shutdown, releases the engine that the activity and the adapter rows shared.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }
}
