/*
 * Expandable list entry that keeps a review object's word for its own row and holds that object as
 * its only child row.
 */
package com.belmevex.janki.adapter.exam;

import com.belmevex.janki.model.exam.WordReviewObject;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Header row of WordReviewAdapter: shows one reviewed word; expanding it shows that word's
 * WordReviewObject (its meaning row) right below it.
 */
public class HeaderWordReview extends AbstractExpandableItem<WordReviewObject> implements MultiItemEntity {

    private final String word;

    public HeaderWordReview(WordReviewObject wordReview) {
        // The word is read once here, so a later change to the object's word does not reach this
        // header.
        this.word = wordReview.getWord();
        addSubItem(wordReview);
    }

    public String getWord() {
        return word;
    }

    @Override
    public int getItemType() {
        return WordReviewAdapter.TYPE_HEADER;
    }
}
