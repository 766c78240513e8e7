/*
 * Pairs a radicals string with an int pri. No constructor is declared, so a new instance starts
 * with radicals null and pri 0 until the setters run.
 */
package com.belmevex.janki.model.quiz;

public class StringRadical {
    private String radicals;
    private int pri;

    public int getPri() {
        return pri;
    }

    public String getRadicals() {
        return radicals;
    }

    public void setPri(int pri) {
        this.pri = pri;
    }

    public void setRadicals(String radicals) {
        this.radicals = radicals;
    }
}
