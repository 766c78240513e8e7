/*
 * Pairs a word with an SVG string. Because both fields are Strings, the Serializable marker is
 * enough for Java serialization to carry an instance.
 */
package com.belmevex.janki.model;

import java.io.Serializable;

public class StrokeObject implements Serializable {
    private String word;
    private String svg;

    public StrokeObject(String word, String svg) {
        this.word = word;
        this.svg = svg;
    }

    public String getSvg() {
        return svg;
    }

    public String getWord() {
        return word;
    }

    public void setSvg(String svg) {
        this.svg = svg;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
