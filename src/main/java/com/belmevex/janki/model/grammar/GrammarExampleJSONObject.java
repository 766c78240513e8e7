/*
 * Gson fills these types from the example-list reply: results holds one Result per hit, and each
 * Result wraps a Source whose three strings are read through getters. Every field is set by Gson
 * reflection alone, so no type has a constructor or setter.
 */
package com.belmevex.janki.model.grammar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of list_examples: a "results" list whose entries hold the example under "_source" (the
 * key "source" is accepted as well).
 */
public class GrammarExampleJSONObject {

    /**
     * Null when the reply has no "results" key, because Gson leaves absent fields unset.
     */
    @SerializedName("results")
    @Expose
    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }

    /**
     * One hit, wrapping the example fields.
     */
    public static class Result {

        /**
         * If a reply carried both "_source" and "source", Gson keeps the value of the one that
         * appears last.
         */
        @SerializedName(value = "_source", alternate = {"source"})
        @Expose
        private Source source;

        public Source getSource() {
            return source;
        }
    }

    /**
     * The example: "mean", "content" and "transcription", any of them null when absent.
     */
    public static class Source {

        @SerializedName("mean")
        @Expose
        private String mean;
        @SerializedName("content")
        @Expose
        private String content;
        @SerializedName("transcription")
        @Expose
        private String transcription;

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
}
