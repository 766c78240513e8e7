/*
 * Mutable pair of strings, exempleOn and exampleKun; both start null after the no-argument
 * constructor until their setters are called.
 */
package com.belmevex.janki.model;

public class ExampleWord {
    private String exempleOn;
    private String exampleKun;

    public ExampleWord() {
    }

    public String getExampleKun() {
        return exampleKun;
    }

    public String getExempleOn() {
        return exempleOn;
    }

    public void setExampleKun(String exampleKun) {
        this.exampleKun = exampleKun;
    }

    public void setExempleOn(String exempleOn) {
        this.exempleOn = exempleOn;
    }
}
