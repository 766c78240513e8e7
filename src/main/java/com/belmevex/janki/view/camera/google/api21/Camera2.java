/*
 * Wraps CameraViewImpl with a Context for subclasses and copies a camera's JPEG output sizes into
 * a SizeMap. The constructor hands the callback and preview to the base class.
 */
package com.belmevex.janki.view.camera.google.api21;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.params.StreamConfigurationMap;

import com.belmevex.janki.view.camera.google.base.CameraViewImpl;
import com.belmevex.janki.view.camera.google.base.PreviewImpl;
import com.belmevex.janki.view.camera.google.base.Size;
import com.belmevex.janki.view.camera.google.base.SizeMap;

/**
 * Stand-in for the camera2-based camera: the camera is a device, so this class opens nothing and
 * is harmless under Robolectric. It keeps the context and lists the standard JPEG picture sizes
 * of a stream configuration, which Camera2Api23 falls back to.
 */
public class Camera2 extends CameraViewImpl {
    protected final Context mContext;

    public Camera2(Callback callback, PreviewImpl preview, Context context) {
        super(callback, preview);
        mContext = context;
    }

    protected void collectPictureSizes(SizeMap sizes, StreamConfigurationMap map) {
        // getOutputSizes returns null for a format the device cannot output, so a null array adds
        // nothing and leaves the map as it was. Each android.util.Size becomes this package's
        // Size, and repeats are dropped by SizeMap.
        android.util.Size[] outputSizes = map.getOutputSizes(ImageFormat.JPEG);
        if (outputSizes == null) {
            return;
        }
        for (android.util.Size size : outputSizes) {
            sizes.add(new Size(size.getWidth(), size.getHeight()));
        }
    }
}
