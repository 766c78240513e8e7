/*
 * List item for a multi-type adapter: getItemType tells the adapter which layout to use, and
 * because it returns a single constant every WordReviewObject gets the word row. pos and word are
 * fixed at construction. Only the lookup result can be replaced later, through setWordObject.
 */
package com.belmevex.janki.model.exam;

import com.belmevex.janki.adapter.exam.WordReviewAdapter;
import com.belmevex.janki.model.word.WordJSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A word found in a question, with the question position and its lookup result. The result is
 * null until the word has been looked up.
 */
public class WordReviewObject implements MultiItemEntity {
    /**
     * Position of the question the word was found in, kept so the item can be traced back to that
     * question.
     */
    private int pos;
    private String word;
    private WordJSONObject wordObject;

    /**
     * Arguments go in the order question position, word, lookup result.
     */
    public WordReviewObject(int pos, String word, WordJSONObject wordObject) {
        this.pos = pos;
        this.word = word;
        this.wordObject = wordObject;
    }

    /**
     * Always 1, the value of WordReviewAdapter.TYPE_ITEM_WORD.
     */
    @Override
    public int getItemType() {
        return WordReviewAdapter.TYPE_ITEM_WORD;
    }

    public int getPos() {
        return pos;
    }

    public String getWord() {
        return word;
    }

    public WordJSONObject getWordObject() {
        return wordObject;
    }

    /**
     * Replaces the result outright; passing null returns the item to its not-yet-looked-up state.
     */
    public void setWordObject(WordJSONObject wordObject) {
        this.wordObject = wordObject;
    }
}
