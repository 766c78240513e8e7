package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Small stand-in written for this project; replaces CardStackView's CardStackLayoutManager. Lays
 * out the top card of the adapter and up to visibleCount - 1 cards under it, all at the same
 * place. The top card leaves the stack on CardStackView.swipe() (direction from the
 * SwipeAnimationSetting) or when a horizontal drag is released past the swipe threshold (a share
 * of the view width); a shorter drag puts it back. Swipes are instant (no animation). When the
 * adapter reports a data set change after every card was swiped, the stack starts again at 0.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {

    private final CardStackListener listener;
    private int visibleCount = 3;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20f;
    private SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();
    private int topPosition;
    private int appearedPosition = RecyclerView.NO_POSITION;
    private float dragX;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.listener = listener;
    }

    /** Only StackFrom.None exists: the cards lie exactly under each other. */
    public void setStackFrom(StackFrom stackFrom) {
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    /** Rotation of the top card, in degrees, when dragged a full view width. */
    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    public void setSwipeAnimationSetting(SwipeAnimationSetting swipeAnimationSetting) {
        this.swipeAnimationSetting = swipeAnimationSetting;
    }

    /** Adapter position of the top card; equals the item count once every card was swiped. */
    public int getTopPosition() {
        return topPosition;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (topPosition > count) topPosition = count;
        // the deepest card is added first so that the top card is drawn last, over the others
        for (int i = Math.min(topPosition + visibleCount, count) - 1; i >= topPosition; i--) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + getDecoratedMeasuredWidth(view),
                    getPaddingTop() + getDecoratedMeasuredHeight(view));
            view.setTranslationX(i == topPosition ? dragX : 0);
            view.setRotation(i == topPosition ? rotation() : 0);
        }
        View top = findViewByPosition(topPosition);
        if (top != null && appearedPosition != topPosition) {
            appearedPosition = topPosition;
            listener.onCardAppeared(top, topPosition);
        }
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        topPosition = 0;
        appearedPosition = RecyclerView.NO_POSITION;
        dragX = 0;
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        if (topPosition >= getItemCount()) topPosition = 0;
    }

    @Override
    public boolean canScrollHorizontally() {
        return topPosition < getItemCount();
    }

    /** A horizontal drag moves and tilts the top card; it can go at most one view width aside. */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View view = findViewByPosition(topPosition);
        if (view == null || getWidth() == 0) return 0;
        float old = dragX;
        dragX = Math.max(-getWidth(), Math.min(getWidth(), dragX - dx));
        view.setTranslationX(dragX);
        view.setRotation(rotation());
        if (dragX != 0) {
            listener.onCardDragging(dragX > 0 ? Direction.Right : Direction.Left, Math.abs(dragX) / getWidth());
        }
        return (int) (old - dragX);
    }

    /** When a drag (and any fling after it) ends, the card is swiped or put back. */
    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || dragX == 0) return;
        if (getWidth() > 0 && Math.abs(dragX) / getWidth() >= swipeThreshold) {
            swipeTop(dragX > 0 ? Direction.Right : Direction.Left);
        } else {
            dragX = 0;
            View view = findViewByPosition(topPosition);
            if (view != null) {
                view.setTranslationX(0);
                view.setRotation(0);
            }
            listener.onCardCanceled();
        }
    }

    void swipe() {
        if (topPosition < getItemCount()) swipeTop(swipeAnimationSetting.getDirection());
    }

    private void swipeTop(Direction direction) {
        View view = findViewByPosition(topPosition);
        if (view != null) listener.onCardDisappeared(view, topPosition);
        dragX = 0;
        topPosition++;
        requestLayout();
        listener.onCardSwiped(direction);
    }

    private float rotation() {
        return getWidth() == 0 ? 0 : dragX / getWidth() * maxDegree;
    }
}
