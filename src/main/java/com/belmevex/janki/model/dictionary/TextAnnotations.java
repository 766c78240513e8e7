/*
 * Gson model read through getters only. Either part may be null when its key is missing, and the
 * corner list is reached through getBoundingPoly().getVertices().
 */
package com.belmevex.janki.model.dictionary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One element of an OCR "textAnnotations" list: the recognised text and its outline.
 */
public class TextAnnotations {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("boundingPoly")
    @Expose
    private BoundingPoly boundingPoly;

    public String getDescription() {
        return description;
    }

    public BoundingPoly getBoundingPoly() {
        return boundingPoly;
    }
}
