/*
 * One-method interface, so a lambda can implement it.
 */
package com.belmevex.janki.listener;

/**
 * Receives the position of a tapped item.
 */
public interface OnItemClick {
    void onItemClick(int position);
}
