/*
 * Keeps the callback and preview given at construction in final fields, so subclasses such as
 * Camera2 read them but never replace them.
 */
package com.belmevex.janki.view.camera.google.base;

/**
 * Base of the camera implementations: holds the callback that receives camera events and the
 * preview surface the camera draws into.
 */
public abstract class CameraViewImpl {
    protected final Callback mCallback;
    protected final PreviewImpl mPreview;

    protected CameraViewImpl(Callback callback, PreviewImpl preview) {
        mCallback = callback;
        mPreview = preview;
    }

    /**
     * Receives the camera's events; no event is declared yet because nothing reports one.
     */
    public interface Callback {
    }
}
