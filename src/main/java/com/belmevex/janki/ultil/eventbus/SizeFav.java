/*
 * Immutable event; the count is fixed at construction and nothing here checks that it is
 * non-negative.
 */
package com.belmevex.janki.ultil.eventbus;

/**
 * Event payload carrying the current number of favourite items.
 */
public class SizeFav {
    private final int size;

    public SizeFav(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
