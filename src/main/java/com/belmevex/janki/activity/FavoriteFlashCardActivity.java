/*
 * Supplies FlashCardActivity with cards drawn from the favourites store instead of a lesson, and
 * leaves progress marking empty.
 */
package com.belmevex.janki.activity;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.practice.FlashCardActivity;
import com.belmevex.janki.database.FavDB;
import com.belmevex.janki.model.Lesson;

import java.util.ArrayList;
import java.util.List;

/**
 * Flashcards of the favourite kanji of one level (extra "level", an int), studied the way a
 * lesson's flashcards are; no lesson progress is recorded.
 */
public class FavoriteFlashCardActivity extends FlashCardActivity {

    @Override
    protected List<Lesson> loadCards() {
        // A missing level extra asks FavDB for level -1.
        List<Integer> ids = new FavDB(this).getIdFavorite(getIntent().getIntExtra("level", -1));
        // Returns early, so the study query is never called with an empty id list.
        if (ids.isEmpty()) return new ArrayList<>();
        // List.toString gives text such as [3, 8, 15], and that text is the id argument of the
        // study query.
        return databaseJanki.getStudyAgainFlashCard(ids.toString());
    }

    @Override
    protected String getCardTitle() {
        return String.format("%s - %s", getString(R.string.favorite_flashcard), getString(R.string.flashcard));
    }

    @Override
    protected void markProgress(boolean done) {
    }
}
