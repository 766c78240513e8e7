/*
 * Plain mutable holder for a kanji's details: text fields kanji, hanViet, kun, on, mean, explain,
 * stroke, radical, exampleKun and exempleOn, and numeric id, level, stroke_count and count. The
 * fields are package-private with no annotations, so other classes in com.belmevex.janki.model can
 * read or assign them directly without the accessors. The numbers are primitive ints, so unset
 * values read as 0, unlike the nullable Integer fields of DetailExample.
 */
package com.belmevex.janki.model;

public class DetailKanji {
    /**
     * Primitive ints start at 0, so an id or level of 0 is indistinguishable from one never set.
     */
    int id;
    int level;
    int stroke_count;
    int count;
    String favStatus;
    String kanji;
    String hanViet;
    String kun;
    String on;
    String mean;
    String explain;
    String stroke;
    String radical;
    /**
     * Accessor names follow these spellings exactly (getExampleKun, getExempleOn), the same as
     * ExampleWord, so code moving values between the two classes pairs them by these names.
     */
    String exampleKun;
    String exempleOn;

    public int getCount() {
        return count;
    }

    public String getExampleKun() {
        return exampleKun;
    }

    public String getExempleOn() {
        return exempleOn;
    }

    public String getExplain() {
        return explain;
    }

    public String getFavStatus() {
        return favStatus;
    }

    public String getHanViet() {
        return hanViet;
    }

    public int getId() {
        return id;
    }

    public String getKanji() {
        return kanji;
    }

    public String getKun() {
        return kun;
    }

    public int getLevel() {
        return level;
    }

    public String getMean() {
        return mean;
    }

    public String getOn() {
        return on;
    }

    public String getRadical() {
        return radical;
    }

    public String getStroke() {
        return stroke;
    }

    public int getStroke_count() {
        return stroke_count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExampleKun(String exampleKun) {
        this.exampleKun = exampleKun;
    }

    public void setExempleOn(String exempleOn) {
        this.exempleOn = exempleOn;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setFavStatus(String favStatus) {
        this.favStatus = favStatus;
    }

    public void setHanViet(String hanViet) {
        this.hanViet = hanViet;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKanji(String kanji) {
        this.kanji = kanji;
    }

    public void setKun(String kun) {
        this.kun = kun;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public void setOn(String on) {
        this.on = on;
    }

    public void setRadical(String radical) {
        this.radical = radical;
    }

    public void setStroke(String stroke) {
        this.stroke = stroke;
    }

    public void setStroke_count(int stroke_count) {
        this.stroke_count = stroke_count;
    }
}
