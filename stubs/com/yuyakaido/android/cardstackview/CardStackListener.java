package com.yuyakaido.android.cardstackview;

import android.view.View;

/**
 * Small stand-in written for this project; replaces CardStackView's CardStackListener. All calls
 * come on the main thread. onCardRewound is part of the interface but never called (no rewind).
 */
public interface CardStackListener {

    /** The top card is being dragged; ratio is the dragged distance over the view width (0..1). */
    void onCardDragging(Direction direction, float ratio);

    /** The top card left the stack; the layout manager's top position already points past it. */
    void onCardSwiped(Direction direction);

    void onCardRewound();

    /** A drag was released before the swipe threshold and the card went back. */
    void onCardCanceled();

    /** The card at position became the top card. */
    void onCardAppeared(View view, int position);

    /** The top card at position is about to be swiped away. */
    void onCardDisappeared(View view, int position);
}
