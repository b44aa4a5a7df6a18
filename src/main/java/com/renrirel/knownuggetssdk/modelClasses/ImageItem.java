package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;

/**
 * One image of a nugget payload (payload/images) or of a task's progress images: download URL and
 * the time it was added.
 */
public class ImageItem implements Serializable {

    private String url;
    private long createdAt;
    private String contentType;

    public ImageItem() {
    }

    public String getUrl() {
        return url;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getContentType() {
        return contentType;
    }
}
