package com.belmevex.janki.model.grammar;

/**
 * Holds three strings set together by the constructor and changeable through setters, with no
 * checks or behaviour beyond access.
 */
public class ExampleGrammarObject {
    private String hira;
    private String mean;
    private String value;

    /**
     * Arguments come in the order value, hira, mean; all are strings, so a swap compiles silently.
     */
    public ExampleGrammarObject(String value, String hira, String mean) {
        this.value = value;
        this.hira = hira;
        this.mean = mean;
    }

    public String getHira() {
        return hira;
    }

    public String getMean() {
        return mean;
    }

    public String getValue() {
        return value;
    }

    public void setHira(String hira) {
        this.hira = hira;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
