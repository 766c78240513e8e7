/*
 * Wrapper around a single string, kun, set at construction and replaceable via its setter.
 */
package com.belmevex.janki.model;

public class Kun {
    private String kun;

    public Kun(String kun) {
        this.kun = kun;
    }

    public String getKun() {
        return kun;
    }

    public void setKun(String kun) {
        this.kun = kun;
    }
}
