package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;

/**
 * One audio file of a nugget payload (payload/audio).
 */
public class AudioItem implements Serializable {

    private String url;
    private String filename;
    /**
     * length in milliseconds
     */
    private long length;

    public AudioItem() {
    }

    public String getUrl() {
        return url;
    }

    public String getFilename() {
        return filename;
    }

    public long getLength() {
        return length;
    }
}
