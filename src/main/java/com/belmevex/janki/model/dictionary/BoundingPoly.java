/*
 * Gson model of a polygon around recognised text: a list of integer corner points, read through
 * getters only. Each Vertex is a static nested class, so Gson can build it without an enclosing
 * BoundingPoly.
 */
package com.belmevex.janki.model.dictionary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Outline of one OCR text block: the "vertices" list, corners in clockwise order from top left.
 */
public class BoundingPoly {

    /**
     * Null when the key is missing and empty when it is []; the list is returned as Gson built it,
     * not copied.
     */
    @SerializedName("vertices")
    @Expose
    private List<Vertex> vertices;

    public List<Vertex> getVertices() {
        return vertices;
    }

    /**
     * One corner in image pixels; a coordinate missing from the JSON reads as 0.
     */
    public static class Vertex {

        @SerializedName("x")
        @Expose
        private int x;
        @SerializedName("y")
        @Expose
        private int y;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }
}
