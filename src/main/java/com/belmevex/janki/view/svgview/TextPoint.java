/*
 * Mutable pair of coordinates with plain getters and setters. Callers may change a point in place,
 * so every holder of a shared instance sees the change.
 */
package com.belmevex.janki.view.svgview;

/**
 * A mutable point in drawing coordinates, used for stroke-number positions and for the points
 * and vectors of a stroke.
 */
public class TextPoint {
    private float x;
    private float y;

    public TextPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
