/*
 * Lets the user snap a photo, review it, and pass a rotated, compressed JPEG to the hosting
 * context on OK, using a front-facing camera when the device has one. The attribute constructor
 * inflates the layout, opens the camera, and puts a CameraSurfaceView in the preview container;
 * Snap starts a capture whose PhotoHandler fills photoData, Cancel resumes the preview, and OK
 * forwards the data. cameraOrientation feeds the preview rotation computed in the constructor,
 * where it is still 0, and in restartCamera; stopCamera and restartCamera swap the preview
 * surface, and the surface's own destruction releases the camera.
 */
package com.renrirel.knownuggetssdk.views.attendance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.views.CameraSurfaceView;

import java.io.ByteArrayOutputStream;

public class AttendanceCameraView extends LinearLayout {
    FrameLayout previewContainer;
    Button snapButton;
    Button okButton;
    Button cancelButton;
    OnOkayButtonSelectedListener okListener;
    View rootView;
    CameraSurfaceView cameraSurface;
    private Camera camera;
    /**
     * A Surface.ROTATION_* value for the display, set through setCameraOrientation.
     */
    int cameraOrientation;
    /**
     * The latest processed JPEG, null from a snap until PhotoHandler finishes; OK ignores presses
     * while it is null.
     */
    byte[] photoData;

    public interface OnOkayButtonSelectedListener {
        void onOkayButtonSelected(byte[] picData);
    }

    /**
     * Only calls super: no layout is inflated and no camera opened, so the other fields stay null.
     */
    public AttendanceCameraView(Context context) {
        super(context);
    }

    public AttendanceCameraView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        rootView = LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_attendance_camera, this, true);

        //INIT CAMERA ON CREATE
        previewContainer = rootView.findViewById(AppResources.Id.cameraSurface);
        snapButton = rootView.findViewById(AppResources.Id.snapButton);
        okButton = rootView.findViewById(AppResources.Id.photoOkButton);
        cancelButton = rootView.findViewById(AppResources.Id.photoCancelButton);

        // Gives the first camera when there is no front camera.
        cameraId = findFrontCameraId();
        camera = Camera.open(cameraId);
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        camera.setDisplayOrientation(getCorrectCameraOrientation(cameraInfo, camera));
        cameraSurface = new CameraSurfaceView(getContext(), camera);
        previewContainer.addView(cameraSurface);

        snapButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is false until the preview surface is ready and again from each snap
                // until PhotoHandler runs, so a second takePicture cannot start mid-capture.
                if (cameraSurface.isSafeToTakePicture()) {
                    photoData = null;
                    camera.startPreview();
                    camera.takePicture(null, null, new PhotoHandler(getContext()));
                    okButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    cameraSurface.setSafeToTakePicture(false);
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                camera.startPreview();
                okButton.setVisibility(View.INVISIBLE);
                cancelButton.setVisibility(View.INVISIBLE);
            }
        });

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoData != null) {
                    okListener.onOkayButtonSelected(photoData);
                }
            }
        });

        // The hosting context must implement OnOkayButtonSelectedListener, or this cast throws.
        okListener = (OnOkayButtonSelectedListener) getContext();
    }

    private int findFrontCameraId() {
        int cameraId = 0;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    class PhotoHandler implements Camera.PictureCallback {
        private final Context context;

        public PhotoHandler(Context context) {
            this.context = context;
        }

        /**
         * Stops the preview, stores the rotated and compressed photo, and allows the next snap;
         * Cancel restarts the preview.
         */
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            camera.stopPreview();
            Camera.CameraInfo info = new Camera.CameraInfo();

            Camera.getCameraInfo(cameraId, info);

            int orientation = getCorrectCameraOrientation(info, camera);

            photoData = rotateAndCompress(data, info);

            cameraSurface.setSafeToTakePicture(true);
        }
    }

    /**
     * Decodes the captured JPEG, rotates it 270 degrees for a front camera and 90 for any other,
     * and re-encodes it as JPEG at quality 40.
     */
    private static byte[] rotateAndCompress(byte[] data, Camera.CameraInfo info) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        Matrix matrix = new Matrix();
        matrix.postRotate(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] compressedData = baos.toByteArray();
        return compressedData;
    }

    private int cameraId = 0;
    private boolean capturePending = false;

    /**
     * Releases the current camera before reopening, since a camera can be held by only one Camera
     * object at a time; the new camera is turned to the current display orientation.
     */
    private Camera getCameraInstance() {
        cameraId = findFrontCameraId();
        camera.release();
        camera = Camera.open(cameraId);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = getCorrectCameraOrientation(info, camera);
        camera.setDisplayOrientation(degrees);
        camera.lock();
        return camera;
    }

    /**
     * Turns a display rotation into the preview orientation; values other than the four Surface
     * constants count as 0 degrees. A front camera with sensor orientation 270 at rotation 0 gives
     * (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90 to undo mirroring; a back camera with
     * orientation 90 at ROTATION_90 gives (90 - 90 + 360) % 360 = 0.
     */
    public int getCorrectCameraOrientation(Camera.CameraInfo info, Camera camera) {
        int rotation = cameraOrientation;

        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (info.orientation + degrees) % 360 : (info.orientation - degrees + 360) % 360;

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * Pairs with stopCamera, which removes the previous surface before this adds a new one.
     */
    public void restartCamera(Context context) {
        camera = getCameraInstance();
        cameraSurface = new CameraSurfaceView(context, camera);
        previewContainer = findViewById(AppResources.Id.cameraSurface);
        previewContainer.addView(cameraSurface);
    }

    public void setCameraOrientation(int orientation) {
        this.cameraOrientation = orientation;
    }

    public void stopCamera() {
        // Removing the view destroys its surface, and CameraSurfaceView's surfaceDestroyed then
        // stops and releases the camera.
        if (cameraSurface != null) {
            previewContainer = findViewById(AppResources.Id.cameraSurface);
            previewContainer.removeView(cameraSurface);
            cameraSurface = null;
        }
    }
}
