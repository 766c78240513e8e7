/*
 * Holds a parts string behind accessors. The two flags, isKanji and isCheck, are public fields
 * with no accessors, so callers read and write them directly.
 */
package com.belmevex.janki.model.quiz;

public class Quiz5 {
    public boolean isKanji;
    private String parts;
    public boolean isCheck;

    public Quiz5(String parts, boolean isKanji, boolean isCheck){
        this.parts = parts;
        this.isKanji = isKanji;
        this.isCheck = isCheck;
    }

    public String getParts() {
        return parts;
    }

    public void setParts(String parts) {
        this.parts = parts;
    }
}
