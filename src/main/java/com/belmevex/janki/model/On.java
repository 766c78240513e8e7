/*
 * Holds one string that callers can read and replace; the constructor and setOn store whatever
 * they are given, null included, without any check.
 */
package com.belmevex.janki.model;

/**
 * Wraps a single on string; kept apart from Kun so adapters can tell the two apart with
 * instanceof.
 */
public class On {
    private String on;

    public On(String on) {
        this.on = on;
    }

    public String getOn() {
        return on;
    }

    public void setOn(String on) {
        this.on = on;
    }
}
