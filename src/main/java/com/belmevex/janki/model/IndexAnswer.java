/*
 * Serializable pair of ints, pos and indexAnswer, set at construction or later through setters;
 * both fields are written whenever an instance is serialized.
 */
package com.belmevex.janki.model;

import java.io.Serializable;

public class IndexAnswer implements Serializable {
    private int pos;
    private int indexAnswer;

    public IndexAnswer(int pos, int indexAnswer) {
        this.pos = pos;
        this.indexAnswer = indexAnswer;
    }

    public int getIndexAnswer() {
        return indexAnswer;
    }

    public int getPos() {
        return pos;
    }

    public void setIndexAnswer(int indexAnswer) {
        this.indexAnswer = indexAnswer;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
