/*
 * A read-only serializable record of one video file whose fields have no setters, so each getter
 * returns null or 0 for any field that was never filled.
 */
package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;

/**
 * One video file of a nugget payload (payload/video).
 */
public class VideoItem implements Serializable {

    private String url;
    private String filename;
    private String contentType;
    /**
     * length in milliseconds
     */
    private long length;

    public VideoItem() {
    }

    public String getUrl() {
        return url;
    }

    public String getFilename() {
        return filename;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Returns 0 for a video whose length was never set, because the field is a primitive long.
     */
    public long getLength() {
        return length;
    }
}
