/*
 * One-method interface; the position arrives as a plain int.
 */
package com.belmevex.janki.listener;

/**
 * Receives the position of a tapped history title.
 */
public interface OnHistoryTitleClickListener {
    void onClick(int position);
}
