/*
 * Shows one grammar point. onCreate copies seven text extras into fields, starts a Japanese
 * TextToSpeech engine, then init fills the views and wires the back and audio buttons. Finally a
 * GetGrammarExample task receives the example extra, the recycler, the speech engine, the root
 * layout and the language flag to build the example list. The same engine serves the title's audio
 * button and the task, and onDestroy shuts it down.
 */
package com.belmevex.janki.activity;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.asynctask.GetGrammarExample;
import com.belmevex.janki.helper.AnimationHelper;

import java.util.Locale;

public class DetailGrammarActivity extends BaseActivity {

    private RelativeLayout rlView;
    /**
     * All are filled from intent extras in onCreate before init reads them, so a missing extra
     * shows up as empty text in its view.
     */
    private String titleKanji, titleExplain, explain, synopsis, category, level, example;

    private RecyclerView rcvGrammarExample;

    private TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_grammar);

        Intent intent = getIntent();

        titleKanji = intent.getStringExtra("title_kanji");
        titleExplain = intent.getStringExtra("title_explain");
        explain = intent.getStringExtra("explain");
        synopsis = intent.getStringExtra("synopsis");
        category = intent.getStringExtra("category");
        level = intent.getStringExtra("level");
        example = intent.getStringExtra("example");

        //Init TextToSpeech
        textToSpeech = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS) {
                int result = textToSpeech.setLanguage(Locale.JAPAN);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "Language not supported");
                }
            } else {
                Log.e("TTS", "Initialization failed");
            }
        });

        // init has to run before the task is created, because it assigns rcvGrammarExample and
        // rlView; without it both would be passed as null.
        init();
        // The task shares this activity's speech engine, so it must not be used after onDestroy
        // shuts that engine down.
        new GetGrammarExample(this, example, rcvGrammarExample, textToSpeech, rlView, isVietNamese()).execute();
    }

    private void init() {
        ImageView imgBack = findViewById(R.id.imgBack);
        TextView tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        TextView tvTitleKanji = findViewById(R.id.tv_title_kanji);
        TextView tvTitleExplain = findViewById(R.id.tv_title_explain);
        TextView tvSynopsis = findViewById(R.id.tv_synopsis);
        TextView tvExplain = findViewById(R.id.tv_explain);
        TextView tvLevel = findViewById(R.id.tv_level);
        TextView tvCategory = findViewById(R.id.tv_category);
        rcvGrammarExample = findViewById(R.id.rcv_grammar_example);
        ImageView imgAudio = findViewById(R.id.imgAudio);

        rlView = findViewById(R.id.rlView);

        tvToolbarTitle.setText(titleKanji);
        tvTitleKanji.setText(titleKanji);
        tvTitleExplain.setText(titleExplain);
        tvSynopsis.setText(synopsis);
        tvExplain.setText(explain);
        tvCategory.setText(category);
        tvLevel.setText(level);

        imgBack.setOnClickListener(v -> {
            AnimationHelper.ScaleAnimation(v, () -> {
                finish();
                AnimationHelper.backActivity(this);
            }, 0.96f);
        });

        // The audio button speaks titleKanji, the same text shown in the toolbar and the title
        // view.
        imgAudio.setOnClickListener(v -> {
            AnimationHelper.ScaleAnimation(v, () -> {
                speak(titleKanji);
            }, 0.96f);
        });
    }

    //Using TextToSpeech
    private void speak(String content) {
        textToSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onDestroy() {
        // Stop and shutdown free the engine the task also holds.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }
}
