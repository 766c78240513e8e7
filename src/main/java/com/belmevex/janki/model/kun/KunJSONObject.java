/*
 * Gson model classes for a JSON tree in which each level wraps its fields under a "nameValuePairs"
 * key. The root holds NameValuePairs. Its M holds a "values" list of Value, and each Value wraps a
 * NameValuePairs_ holding a meaning and an examples block. The examples block, and Value__'s
 * payload, use types from ExpKunJSONObject rather than the same-named classes declared here, so
 * example JSON is read into that class's shape. Gson fills every field by reflection through
 * @SerializedName, so Java field names can change freely as long as the annotation strings stay
 * the same.
 */
package com.belmevex.janki.model.kun;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KunJSONObject {
    @SerializedName("nameValuePairs")
    @Expose
    private NameValuePairs nameValuePairs;

    public NameValuePairs getNameValuePairs() {
        return nameValuePairs;
    }

    public void setNameValuePairs(NameValuePairs nameValuePairs) {
        this.nameValuePairs = nameValuePairs;
    }

    /**
     * Binds the JSON keys h, m, p and w; any key absent from the input leaves its field null.
     */
    public class NameValuePairs {
        @SerializedName("h")
        @Expose
        private String h;
        @SerializedName("m")
        @Expose
        private M m;
        @SerializedName("p")
        @Expose
        private String p;
        @SerializedName("w")
        @Expose
        private String w;

        public String getH() {
            return h;
        }

        public void setH(String h) {
            this.h = h;
        }

        public M getM() {
            return m;
        }

        public void setM(M m) {
            this.m = m;
        }

        public String getP() {
            return p;
        }

        public void setP(String p) {
            this.p = p;
        }

        public String getW() {
            return w;
        }

        public void setW(String w) {
            this.w = w;
        }
    }

    /**
     * Pairs a "mean" string with an "examples" object typed as ExpKunJSONObject.Examples, not as
     * this file's Examples class.
     */
    public class NameValuePairs_ {
        @SerializedName("examples")
        @Expose
        private ExpKunJSONObject.Examples examples;
        @SerializedName("mean")
        @Expose
        private String mean;

        public ExpKunJSONObject.Examples getExamples() {
            return examples;
        }

        public void setExamples(ExpKunJSONObject.Examples examples) {
            this.examples = examples;
        }

        public String getMean() {
            return mean;
        }

        public void setMean(String mean) {
            this.mean = mean;
        }
    }

    /**
     * Wraps the "values" array; the list stays null when the key is absent, so callers must check
     * it before iterating.
     */
    public class M {

        @SerializedName("values")
        @Expose
        private List<Value> values = null;

        public List<Value> getValues() {
            return values;
        }

        public void setValues(List<Value> values) {
            this.values = values;
        }

    }

    /**
     * Holds three strings read from the content, mean and transcription keys.
     */
    public class NameValuePairs__ {
        @SerializedName("content")
        @Expose
        private String content;
        @SerializedName("mean")
        @Expose
        private String mean;
        @SerializedName("transcription")
        @Expose
        private String transcription;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMean() {
            return mean;
        }

        public void setMean(String mean) {
            this.mean = mean;
        }

        public String getTranscription() {
            return transcription;
        }

        public void setTranscription(String transcription) {
            this.transcription = transcription;
        }

    }

    /**
     * Holds a list whose element type is ExpKunJSONObject.Value__.
     */
    public class Examples {

        @SerializedName("values")
        @Expose
        private List<ExpKunJSONObject.Value__> values = null;

        public List<ExpKunJSONObject.Value__> getValues() {
            return values;
        }

        public void setValues(List<ExpKunJSONObject.Value__> values) {
            this.values = values;
        }

    }

    /**
     * One element of M's list, giving the JSON path nameValuePairs.m.values[i].nameValuePairs.mean
     * to reach a meaning.
     */
    public class Value {

        @SerializedName("nameValuePairs")
        @Expose
        private NameValuePairs_ nameValuePairs;

        public NameValuePairs_ getNameValuePairs() {
            return nameValuePairs;
        }

        public void setNameValuePairs(NameValuePairs_ nameValuePairs) {
            this.nameValuePairs = nameValuePairs;
        }

    }

    /**
     * Follows the same wrapping pattern, with its payload typed as
     * ExpKunJSONObject.NameValuePairs__.
     */
    public class Value__ {

        @SerializedName("nameValuePairs")
        @Expose
        private ExpKunJSONObject.NameValuePairs__ nameValuePairs;

        public ExpKunJSONObject.NameValuePairs__ getNameValuePairs() {
            return nameValuePairs;
        }

        public void setNameValuePairs(ExpKunJSONObject.NameValuePairs__ nameValuePairs) {
            this.nameValuePairs = nameValuePairs;
        }

    }
}
