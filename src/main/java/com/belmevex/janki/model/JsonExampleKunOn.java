/*
 * Immutable: the constructor sets the values once and the getters only read them back.
 */
package com.belmevex.janki.model;

/**
 * One example sentence of a kun or on reading, built by hand from the "content", "transcription"
 * and "mean" values; not parsed by Gson.
 */
public class JsonExampleKunOn {
    private String content;
    private String transcription;
    private String mean;

    /**
     * Order is content, transcription, mean.
     */
    public JsonExampleKunOn(String content, String transcription, String mean) {
        // All three parameters are Strings, so swapping two at a call site still compiles and
        // silently mixes the fields.
        this.content = content;
        this.transcription = transcription;
        this.mean = mean;
    }

    public String getContent() {
        return content;
    }

    public String getTranscription() {
        return transcription;
    }

    public String getMean() {
        return mean;
    }
}
