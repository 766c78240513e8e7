/*
 * One-method interface; the int is passed through unchanged.
 */
package com.belmevex.janki.listener;

/**
 * Receives the position of a tapped item, or another int code chosen by the caller.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
