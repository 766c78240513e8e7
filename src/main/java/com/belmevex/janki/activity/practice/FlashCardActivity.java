/*
 * Presents a lesson's cards as a swipeable stack and records each swipe as known or to study
 * again. onCreate builds the views, then loadCards reads the extras into level, counts, title and
 * id, and returns the cards; getCardTitle and markProgress rely on those fields, so loadCards must
 * run first. Each swipe reaches onCardSwiped, which stores the card's state, collects left swipes
 * in againCards and switches to the summary after the last card. The study-again button restarts
 * the stack with those cards, and back or complete leave through an ad.
 */
package com.belmevex.janki.activity.practice;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belmevex.janki.App;
import com.belmevex.janki.R;
import com.belmevex.janki.activity.BaseActivity;
import com.belmevex.janki.adapter.flashcard.WordsCardAdapter;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.database.RecentHistoryDB;
import com.belmevex.janki.database.SaveFlashCardDB;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.helper.StringHelper;
import com.belmevex.janki.model.Lesson;
import com.belmevex.janki.view.GetAdmodView;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.StackFrom;
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Flashcards of a lesson (extras level, count, title as strings): a stack of cards, tapped to
 * turn over and swiped right when known or left to study again. Each swipe stores the card's
 * state in the FlashCard table; after the last card a summary offers the cards to study again,
 * and the lesson's flashcard step is marked done.
 */
public class FlashCardActivity extends BaseActivity implements CardStackListener {
    protected DatabaseJanki databaseJanki;
    private String level, counts, title;
    /**
     * Recent-history and done-flag key: count and level joined as text, as the other practice
     * screens build it.
     */
    private int id;
    private CardStackView cardStackView;
    private CardStackLayoutManager manager;
    private List<Lesson> cards = new ArrayList<>();
    /**
     * Filled only by left swipes and emptied by showCards, so it always holds the to-repeat cards
     * of the current pass.
     */
    private final List<Lesson> againCards = new ArrayList<>();
    private TextToSpeech textToSpeech;
    private ProgressBar progressBar;
    private TextView tvPosition, tvFinish, tvStudyAgain;
    private View layoutSwipe, layoutFinish;
    private SaveFlashCardDB saveFlashCardDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_card);
        ((App) getApplication()).loadAds(this);
        databaseJanki = new DatabaseJanki(this);
        saveFlashCardDB = new SaveFlashCardDB(this);
        cardStackView = findViewById(R.id.card_stack_view);
        progressBar = findViewById(R.id.progressBar);
        tvPosition = findViewById(R.id.tvPosition);
        tvFinish = findViewById(R.id.tvFinish);
        tvStudyAgain = findViewById(R.id.tvStudyAgain);
        layoutSwipe = findViewById(R.id.layout_swipe);
        layoutFinish = findViewById(R.id.layout_finish);
        ImageView imgBack = findViewById(R.id.imgBack);
        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorProgressBarHorizontal), PorterDuff.Mode.SRC_IN);

        // Engine setup is asynchronous and the adapter gets this instance right away; Japanese is
        // set only when the engine reports success.
        textToSpeech = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS) textToSpeech.setLanguage(Locale.JAPAN);
        });
        // Passing this as the listener is what routes swipes to onCardSwiped.
        manager = new CardStackLayoutManager(this, this);
        manager.setStackFrom(StackFrom.None);
        manager.setVisibleCount(3);
        cardStackView.setLayoutManager(manager);

        // Must come before getCardTitle, since loadCards is what fills title.
        List<Lesson> list = loadCards();
        ((TextView) findViewById(R.id.tvToolbarTitle)).setText(getCardTitle());
        showCards(list);

        findViewById(R.id.tvAgain).setOnClickListener(v -> swipe(Direction.Left));
        findViewById(R.id.tvKnown).setOnClickListener(v -> swipe(Direction.Right));
        // A copy is passed because showCards clears againCards after taking the list; passing the
        // same list would empty the new stack as well.
        tvStudyAgain.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> showCards(new ArrayList<>(againCards)), 0.96f));
        findViewById(R.id.tvComplete).setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, this::finishCards, 0.96f));
        imgBack.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, this::finishCards, 0.96f));
        GetAdmodView.getBannerAdmod(this);
        trackerScreen("Flashcard Screen");
    }

    /**
     * The cards of the lesson given by the extras.
     */
    protected List<Lesson> loadCards() {
        Intent intent = getIntent();
        level = intent.getStringExtra("level");
        counts = intent.getStringExtra("count");
        title = intent.getStringExtra("title");
        // Count and level are joined as text before parsing, for example count "3" and level "5"
        // give 35; an absent extra makes the text start with "null" and parseInt throws.
        id = Integer.parseInt(counts + level);
        return databaseJanki.getPlashCard(Integer.parseInt(level), Integer.parseInt(counts));
    }

    protected String getCardTitle() {
        return String.format("%s - %s", title, getString(R.string.flashcard));
    }

    /**
     * The lesson's flashcard step: "in progress" in the recent history while studying, done
     * (shareFirstOpen "flashcard" + id) once every card was gone through.
     */
    protected void markProgress(boolean done) {
        if (done) {
            // For id 35 the flag key is "flashcard35".
            new PreferenceHelper(this, "shareFirstOpen").setOpenFQW(true, "flashcard" + id);
        } else {
            // The in-progress text is stored wrapped in double quotes.
            new RecentHistoryDB(this).updateProgress("\"" + StringHelper.getInProgress(this) + "\"", id,
                    RecentHistoryDB.ITEM_RECENT_HISTORY_FLASH_CARD);
        }
    }

    private void showCards(List<Lesson> list) {
        cards = list;
        againCards.clear();
        cardStackView.setAdapter(new WordsCardAdapter(this, cards, textToSpeech));
        layoutFinish.setVisibility(View.GONE);
        layoutSwipe.setVisibility(View.VISIBLE);
        showPosition(0);
        // An empty list skips the stack and goes straight to the summary, which also marks the
        // step done.
        if (cards.isEmpty()) showFinish();
    }

    private void swipe(Direction direction) {
        manager.setSwipeAnimationSetting(new SwipeAnimationSetting.Builder().setDirection(direction).build());
        cardStackView.swipe();
    }

    private void showPosition(int position) {
        // After the last swipe the position equals the size, and min keeps the counter at "10 /
        // 10" instead of "11 / 10"; with no cards it reads "0 / 0".
        tvPosition.setText(String.format(Locale.getDefault(), "%d / %d", Math.min(position + 1, cards.size()), cards.size()));
        progressBar.setMax(cards.size());
        progressBar.setProgress(position);
    }

    private void showFinish() {
        markProgress(true);
        // Known count is total minus repeats, for example 10 cards with 3 left swipes show 7 and
        // 3.
        tvFinish.setText(getString(R.string.flashcard_finish, cards.size() - againCards.size(), againCards.size()));
        // With nothing to repeat there is no study-again option, only complete.
        tvStudyAgain.setVisibility(againCards.isEmpty() ? View.GONE : View.VISIBLE);
        layoutSwipe.setVisibility(View.GONE);
        layoutFinish.setVisibility(View.VISIBLE);
    }

    private void finishCards() {
        ((App) getApplication()).showAds(this, preferenceHelper, () -> {
            finish();
            AnimationHelper.backActivity(this);
        });
    }

    /**
     * Right means known (state 1), left means study again (state 0).
     */
    @Override
    public void onCardSwiped(Direction direction) {
        // By the time this runs the top position has moved past the swiped card, so the card is at
        // top position minus one.
        Lesson lesson = cards.get(manager.getTopPosition() - 1);
        int state = direction == Direction.Right ? 1 : 0;
        if (state == 0) againCards.add(lesson);
        // Both writes run on every swipe, including those on study-again passes, so the stored
        // state is always the latest swipe.
        saveFlashCardDB.insertIntoTheDatabase(lesson.getId(), state, lesson.getLevel(), lesson.getCount(), 1);
        saveFlashCardDB.updateState(state, lesson.getId());
        showPosition(manager.getTopPosition());
        // Reaching a top position equal to the size means every card has been swiped.
        if (manager.getTopPosition() == cards.size()) showFinish();
    }

    @Override
    public void onCardDragging(Direction direction, float ratio) {
    }

    @Override
    public void onCardRewound() {
    }

    @Override
    public void onCardCanceled() {
    }

    @Override
    public void onCardAppeared(View view, int position) {
    }

    @Override
    public void onCardDisappeared(View view, int position) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, even after the summary; the done flag lives in
        // preferences and is not touched here.
        markProgress(false);
    }

    @Override
    protected void onDestroy() {
        // Stopping and shutting down releases the speech engine that the adapter was using.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        if (databaseJanki != null) databaseJanki.closeDatabase();
        super.onDestroy();
    }
}
