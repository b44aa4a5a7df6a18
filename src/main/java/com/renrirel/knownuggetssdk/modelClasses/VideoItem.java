package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;

/**
 * One video file of a nugget payload (payload/video).
 */
public class VideoItem implements Serializable {

    public VideoItem() {
    }
}
