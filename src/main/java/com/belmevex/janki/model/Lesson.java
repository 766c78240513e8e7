/*
 * Mutable holder with only the default constructor: each field is set through its setter and read
 * back unchanged, with no checks and nothing derived. Ints stay 0 and Strings null until set, so
 * readers of a partly filled instance must expect nulls.
 */
package com.belmevex.janki.model;

/**
 * One kanji of a lesson, read from a lesson_detail row; favStatus is "1" for a favourite and "0"
 * otherwise.
 */
public class Lesson {
    private int id;
    private int level;
    private int count;
    private String kanji;
    private String parts;
    private String kun;
    private String on;
    private String hanViet;
    private String mean;
    /**
     * Kept as a String, so numeric use needs parsing by the caller.
     */
    private String stroke;
    /**
     * Both example fields, like kun and on, hold the row's text as given; this class neither
     * splits nor parses them.
     */
    private String exampleOn;
    private String exampleKun;
    /**
     * Compare with "1".equals(getFavStatus()), which also copes with null; == would compare
     * references, not text.
     */
    private String favStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getKanji() {
        return kanji;
    }

    public void setKanji(String kanji) {
        this.kanji = kanji;
    }

    public String getParts() {
        return parts;
    }

    public void setParts(String parts) {
        this.parts = parts;
    }

    public String getKun() {
        return kun;
    }

    public void setKun(String kun) {
        this.kun = kun;
    }

    public String getOn() {
        return on;
    }

    public void setOn(String on) {
        this.on = on;
    }

    public String getHanViet() {
        return hanViet;
    }

    public void setHanViet(String hanViet) {
        this.hanViet = hanViet;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public String getStroke() {
        return stroke;
    }

    public void setStroke(String stroke) {
        this.stroke = stroke;
    }

    public String getExampleOn() {
        return exampleOn;
    }

    public void setExampleOn(String exampleOn) {
        this.exampleOn = exampleOn;
    }

    public String getExampleKun() {
        return exampleKun;
    }

    public void setExampleKun(String exampleKun) {
        this.exampleKun = exampleKun;
    }

    public String getFavStatus() {
        return favStatus;
    }

    public void setFavStatus(String favStatus) {
        this.favStatus = favStatus;
    }
}
