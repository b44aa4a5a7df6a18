/*
 * Shows a live camera preview and tracks whether a picture may be taken; once its surface is
 * destroyed it stops and releases the camera it was given.
 */
package com.renrirel.knownuggetssdk.views;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * Becomes true only in surfaceChanged after the preview display was attached; cleared on
     * destroy and by callers around a capture.
     */
    private boolean safeToTakePicture = false;
    private boolean previewDisplaySet = false;

    public CameraSurfaceView(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        this.holder = getHolder();
        holder.addCallback(this);
    }

    public boolean isSafeToTakePicture() {
        return safeToTakePicture;
    }

    public void setSafeToTakePicture(boolean safeToTakePicture) {
        this.safeToTakePicture = safeToTakePicture;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            previewDisplaySet = true;
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // If setPreviewDisplay threw in surfaceCreated, this returns early and pictures stay
        // disallowed.
        if (!previewDisplaySet) {
            return;
        }
        camera.startPreview();
        safeToTakePicture = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        safeToTakePicture = false;
        previewDisplaySet = false;
        camera.stopPreview();
        // A released camera cannot be used again, so a new surface needs a newly opened camera.
        camera.release();
        camera = null;
    }
}
