/*
 * Gson model of a serialised array of on-reading words: each Value is an OnJSONObject and so a
 * KunJSONObject, which gives on and kun words one parsed shape.
 */
package com.belmevex.janki.model.on;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the words of one on reading, {"values":[{"nameValuePairs":{...}}]}; same shape
 * as ExpKunJSONObject, so its examples use ExpKunJSONObject's types.
 */
public class ExpOnJSONObject {

    @SerializedName("values")
    @Expose
    private List<Value> values = null;

    public List<Value> getValues() {
        return values;
    }

    /**
     * One word of the reading; all fields and getters come from OnJSONObject.
     */
    public static class Value extends OnJSONObject {
    }
}
