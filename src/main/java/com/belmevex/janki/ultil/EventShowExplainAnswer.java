/*
 * Immutable event; the position is set once in the constructor and only read back.
 */
package com.belmevex.janki.ultil;

/**
 * Event posted when the explanation of an answer is requested; carries the item position.
 */
public class EventShowExplainAnswer {
    private final int item;

    public EventShowExplainAnswer(int item) {
        this.item = item;
    }

    public int getItem() {
        return item;
    }
}
