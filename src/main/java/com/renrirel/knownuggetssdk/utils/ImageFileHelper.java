package com.renrirel.knownuggetssdk.utils;

import android.os.Environment;

import java.io.File;

/**
 * Files for the camera to write captured images to.
 */
public class ImageFileHelper {

    /**
     * A new, not yet written image file in the named folder of the device's pictures directory,
     * named by the time it is made; the folder is created when missing.
     */
    public static File createImageFile(String folderName) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        folder.mkdirs();
        return new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
