/*
 * Immutable value: the constructor sets the three strings once, they are only read afterwards, and
 * nothing checks them for null.
 */
package com.belmevex.janki.model.grammar;

/**
 * One example sentence of a grammar point: its meaning, the sentence and its reading.
 */
public class GrammarExample {
    private String mean;
    private String content;
    private String transcription;

    /**
     * Order is mean, content, transcription.
     */
    public GrammarExample(String mean, String content, String transcription) {
        // All three parameters are strings, so swapping mean and content at a call site still
        // compiles and only shows up as wrong text.
        this.mean = mean;
        this.content = content;
        this.transcription = transcription;
    }

    public String getMean() {
        return mean;
    }

    public String getContent() {
        return content;
    }

    public String getTranscription() {
        return transcription;
    }
}
