package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;

/**
 * One entry of a task-list payload (payload/complexTasks).
 */
public class TaskItem implements Serializable {

    private String title;
    /**
     * the image shown with the task
     */
    private String downloadUrl;

    public TaskItem() {
    }

    public String getTitle() {
        return title;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
