/*
 * Gson model whose only writable field is point. name and questions have no accessors and pass
 * through Gson unchanged, which keeps them intact when the enclosing TestObj is saved.
 */
package com.belmevex.janki.model.exam;

import com.google.gson.JsonArray;

/**
 * One part of an old-form test. point is the score written back after the test; audioUrl is the
 * part's listening track, or null.
 */
public class Part {
    private String name;
    private String audioUrl;
    /**
     * Reads 0 when the key is missing, and is then replaced through setPoint.
     */
    private int point;
    /**
     * The questions belong to the jlpt_test web page, which reads and writes them. They are kept
     * as raw JSON so every field survives being saved and sent back to the page.
     */
    private JsonArray questions;

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
