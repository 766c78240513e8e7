/*
 * Pixel size used as a set element by SizeMap: equals and hashCode read only width and height, so
 * two equal sizes count as one entry.
 */
package com.belmevex.janki.view.camera.google.base;

/**
 * A camera picture or preview size in pixels; two sizes are equal when both dimensions are.
 */
public class Size {
    private final int mWidth;
    private final int mHeight;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Size)) {
            return false;
        }
        Size size = (Size) o;
        return mWidth == size.mWidth && mHeight == size.mHeight;
    }

    @Override
    public int hashCode() {
        // For example, 1920x1080 hashes to 31*1920+1080 = 60600.
        return 31 * mWidth + mHeight;
    }
}
