/*
 * Gson model of the reply to a kanji error report, filled by reflection from the two top-level
 * keys and read only through getters, since there are no setters.
 */
package com.belmevex.janki.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a kanji error report: "Err" is null on success and "Report" carries the status code
 * (200 when the report was stored).
 */
public class ReportKanji {

    /**
     * Typed as Object, so Gson keeps whatever JSON value arrives: an object becomes a map, a
     * number a Double, a string a String.
     */
    @SerializedName("Err")
    @Expose
    private Object err;
    @SerializedName("Report")
    @Expose
    private Report report;

    public Object getErr() {
        return err;
    }

    public Report getReport() {
        return report;
    }

    /**
     * Static nested class, so Gson can create it without an enclosing ReportKanji.
     */
    public static class Report {

        /**
         * Reads 0 when the key is missing, so a check for 200 fails when the Report object is
         * present but carries no status.
         */
        @SerializedName("statusCode")
        @Expose
        private int statusCode;
        @SerializedName("message")
        @Expose
        private String message;

        public int getStatusCode() {
            return statusCode;
        }

        public String getMessage() {
            return message;
        }
    }
}
