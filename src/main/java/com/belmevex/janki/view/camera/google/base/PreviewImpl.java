package com.belmevex.janki.view.camera.google.base;

/**
 * Base of the camera preview surfaces.
 */
public abstract class PreviewImpl {
}
