/*
 * Pairs a level number with a count named numberNew and an isLoad flag; the constructor sets only
 * the two ints, so isLoad stays false until setLoad(true) is called.
 */
package com.belmevex.janki.model.exam;

public class JLPTListObject {
    private boolean isLoad = false;
    private int level;
    private int numberNew;

    public JLPTListObject(int level, int numberNew) {
        this.level = level;
        this.numberNew = numberNew;
    }

    public int getLevel() {
        return level;
    }

    public int getNumberNew() {
        return numberNew;
    }

    public boolean isLoad() {
        return isLoad;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLoad(boolean load) {
        isLoad = load;
    }

    public void setNumberNew(int numberNew) {
        this.numberNew = numberNew;
    }
}
