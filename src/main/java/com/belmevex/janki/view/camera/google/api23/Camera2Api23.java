/*
 * Adds the device's high-resolution JPEG output sizes to the picture size map. It uses the parent
 * Camera2 collection only when that leaves the map empty.
 */
package com.belmevex.janki.view.camera.google.api23;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.params.StreamConfigurationMap;

import com.belmevex.janki.view.camera.google.api21.Camera2;
import com.belmevex.janki.view.camera.google.base.CameraViewImpl;
import com.belmevex.janki.view.camera.google.base.PreviewImpl;
import com.belmevex.janki.view.camera.google.base.Size;
import com.belmevex.janki.view.camera.google.base.SizeMap;

public class Camera2Api23 extends Camera2 {

    public Camera2Api23(CameraViewImpl.Callback callback, PreviewImpl preview, Context context) {
        super(callback, preview, context);
    }

    @Override
    protected void collectPictureSizes(SizeMap sizes, StreamConfigurationMap map) {
        // getHighResolutionOutputSizes may return null, so the list is checked first and then
        // fetched a second time for the loop.
        if(map.getHighResolutionOutputSizes(ImageFormat.JPEG) != null) {
            for (android.util.Size size : map.getHighResolutionOutputSizes(ImageFormat.JPEG)) {
                sizes.add(new Size(size.getWidth(), size.getHeight()));
            }
        }

        // The parent's sizes are added only when the map is still empty here, so high-resolution
        // sizes, when present, replace rather than join them.
        if (sizes.isEmpty()) {
            super.collectPictureSizes(sizes, map);
        }
    }
}
