/*
 * Shows the outcome of a writing session. getData reads the level, count, title, size, right and
 * total extras sent by WriteKanjiActivity, reloads that lesson's cards and lists them under a
 * HeaderWriteKanji row in a RecyclerView. Again reopens WriteKanjiActivity with the same lesson
 * extras and closes this screen, while Complete only closes it. init must run before getData,
 * which sets click listeners on the views init finds.
 */
package com.belmevex.janki.activity.practice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.BaseActivity;
import com.belmevex.janki.adapter.write.WriteKanjiResultAdapter;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.model.HeaderWriteKanji;
import com.belmevex.janki.model.Lesson;
import com.belmevex.janki.view.GetAdmodView;

import java.util.ArrayList;
import java.util.List;

public class WriteKanjiResultsActivity extends BaseActivity implements View.OnClickListener {
    private int id;
    private String level, counts, title, size, right, total;
    private int levelNum, countNum, rightCount, totalCount, sIn = 0, sInt = 0, sI;
    private DatabaseJanki databaseJanki;

    /**
     * Mixed row list for WriteKanjiResultAdapter: index 0 is the header and the rest are Lesson
     * cards.
     */
    private List<Object> objects;
    private TextView writeKanjiResultsAgainTv;
    private TextView writeKanjiResultsCompleteTv;
    private RecyclerView resultsRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_kanji_results);
        init();
        getData();

        // Besides the rows, the adapter gets the right count, the total and the lesson id.
        WriteKanjiResultAdapter writeKanjiResultAdapter = new WriteKanjiResultAdapter(this, objects, rightCount, totalCount, id);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultsRv.setLayoutManager(layoutManager);
        resultsRv.setAdapter(writeKanjiResultAdapter);
        GetAdmodView.getBannerAdmod(this);
        trackerScreen("Write Kanji Results");
    }

    private void init() {
        resultsRv = findViewById(R.id.results_rv);
        writeKanjiResultsAgainTv = findViewById(R.id.write_kanji_results_again_tv);
        writeKanjiResultsCompleteTv = findViewById(R.id.write_kanji_results_complete_tv);

    }

    private void getData() {
        Intent intent = getIntent();
        level = intent.getStringExtra("level");
        counts = intent.getStringExtra("count");
        title = intent.getStringExtra("title");
        size = intent.getStringExtra("size");
        right = intent.getStringExtra("right");
        total = intent.getStringExtra("total");
        levelNum = Integer.parseInt(level);
        countNum = Integer.parseInt(counts);

        rightCount = Integer.parseInt(right);
        totalCount = Integer.parseInt(total);
        // Same joined id as in WriteKanjiActivity: count "3" and level "5" give 35.
        id = Integer.parseInt(counts + level);

        databaseJanki = new DatabaseJanki(this);
        // Loads every card of the lesson; size is not applied here, and the header gets that full
        // count.
        List<Lesson> flashCards = databaseJanki.getPlashCard(levelNum, countNum);

        objects = new ArrayList<>();
        objects.add(new HeaderWriteKanji(flashCards.size()));
        objects.addAll(flashCards);
        writeKanjiResultsAgainTv.setOnClickListener(this);
        writeKanjiResultsCompleteTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AnimationHelper.ScaleAnimation(v, () -> {
            switch (v.getId()) {
                case R.id.write_kanji_results_again_tv:
                    // right and total are left out, so the new session builds its scores anew in
                    // its own views.
                    Intent intent = new Intent(this, WriteKanjiActivity.class);
                    intent.putExtra("level", level);
                    intent.putExtra("count", counts);
                    intent.putExtra("size", size);
                    intent.putExtra("title", title);
                    startActivity(intent);
                    finish();
                    AnimationHelper.openActivity(this);
                    break;
                case R.id.write_kanji_results_complete_tv:
                    finish();
                    AnimationHelper.backActivity(this);
                    break;
            }
        }, 0.96f);


    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy, as in WriteKanjiActivity.
        if (databaseJanki != null) {
            databaseJanki.closeDatabase();
        }


        super.onDestroy();
    }
}
