/*
 * Gson model of a serialised array of kun words: values holds Value elements whose fields all come
 * from KunJSONObject. The nested Examples, Value__ and NameValuePairs__ classes describe the
 * example arrays inside each word's meanings. Those three also have setters, so the same objects
 * can be built or changed in code as well as parsed. Renaming them changes the types KunJSONObject
 * points to.
 */
package com.belmevex.janki.model.kun;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the words of one kun reading, as org.json's JSONArray is written by Gson:
 * {"values":[{"nameValuePairs":{...}}]}. Each element has the shape of KunJSONObject; the
 * example types below are the ones KunJSONObject refers to.
 */
public class ExpKunJSONObject {

    /**
     * Starts as null, and Gson replaces it only when "values" is present, so a reply without the
     * key gives null, not an empty list.
     */
    @SerializedName("values")
    @Expose
    private List<Value> values = null;

    public List<Value> getValues() {
        return values;
    }

    /**
     * One word of the reading; all fields and getters come from KunJSONObject.
     */
    public static class Value extends KunJSONObject {
    }

    /**
     * The "examples" array of a meaning; the list stays null when the key is absent.
     */
    public static class Examples {

        /**
         * Each element is one example; the extra wrapper level exists because every entry of the
         * array sits under "nameValuePairs".
         */
        @SerializedName("values")
        @Expose
        private List<Value__> values = null;

        public List<Value__> getValues() {
            return values;
        }

        public void setValues(List<Value__> values) {
            this.values = values;
        }
    }

    /**
     * One example, wrapped in "nameValuePairs" as the JSON has it.
     */
    public static class Value__ {

        /**
         * Null when an element has no "nameValuePairs" key, so a reader must check it before
         * reaching the example fields.
         */
        @SerializedName("nameValuePairs")
        @Expose
        private NameValuePairs__ nameValuePairs;

        public NameValuePairs__ getNameValuePairs() {
            return nameValuePairs;
        }

        public void setNameValuePairs(NameValuePairs__ nameValuePairs) {
            this.nameValuePairs = nameValuePairs;
        }
    }

    /**
     * The example sentence, its reading and its meaning; each null when its key is missing.
     */
    public static class NameValuePairs__ {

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
}
