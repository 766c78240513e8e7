/*
 * Pair of coordinates that never changes: both fields are final and are set only by the
 * constructor.
 */
package com.belmevex.janki.view.handwrite;

/**
 * One sampled point of a handwritten stroke, in canvas pixels.
 */
public class PointXY {
    private final float x;
    private final float y;

    public PointXY(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
