/*
 * Mutable bean shared by the table and the JSON list, so its field names double as column and key
 * names (save_state, name_en). The fields are package-private, so code in this package can read
 * and set them directly without the accessors.
 */
package com.belmevex.janki.model.exam;

/**
 * One JLPT test: a row of the `jlpt_test` table and an item of the test list JSON (same names).
 * point and passed are -1 until the test is finished, and time is -1 for a test never started.
 */
public class JlptDB {
    String id;

    /**
     * The class has an implicit no-argument constructor, so Gson runs these initialisers and a
     * JSON item without passed or point keeps -1.
     */
    int passed = -1;

    int point = -1;

    String save_state;

    /**
     * A double, unlike the int scores, so a fractional time from JSON or the table survives.
     */
    double time = -1;

    String name_en;

    String type;

    String level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPassed() {
        return passed;
    }

    public void setPassed(int passed) {
        this.passed = passed;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getSave_state() {
        return save_state;
    }

    public void setSave_state(String save_state) {
        this.save_state = save_state;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    /**
     * Maps the snake_case field name_en to a camel-case getter.
     */
    public String getNameEn() {
        return name_en;
    }

    public String getType() {
        return type;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
