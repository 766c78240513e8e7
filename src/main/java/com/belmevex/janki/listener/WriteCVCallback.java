/*
 * One-method interface; the canvas width and height come with the stroke list in one call.
 */
package com.belmevex.janki.listener;

import com.belmevex.janki.view.handwrite.Ink;

import java.util.List;

/**
 * Receives the strokes drawn on the handwriting canvas and the canvas size.
 */
public interface WriteCVCallback {
    void onSearchResult(int width, int height, List<Ink> inks);
}
