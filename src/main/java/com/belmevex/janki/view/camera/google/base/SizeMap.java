/*
 * Stores Size values in a LinkedHashSet, so a repeat (by Size.equals) is dropped and iteration
 * keeps the order of first insertion.
 */
package com.belmevex.janki.view.camera.google.base;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The sizes a camera offers, each kept once in the order added.
 */
public class SizeMap {
    private final Set<Size> mSizes = new LinkedHashSet<>();

    /**
     * Returns false when the size was already there.
     */
    public boolean add(Size size) {
        return mSizes.add(size);
    }

    public boolean isEmpty() {
        return mSizes.isEmpty();
    }
}
