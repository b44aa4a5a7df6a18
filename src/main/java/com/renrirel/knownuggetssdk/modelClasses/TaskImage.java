package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A progress image of a sub-task: download URL and the time it was added.
 */
public class TaskImage {

    private String url;
    private long createdAt;

    public TaskImage() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getUrl() {
        return url;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
