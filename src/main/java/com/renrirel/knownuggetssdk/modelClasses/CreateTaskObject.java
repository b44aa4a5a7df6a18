package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A task being written in CreateTasksView before upload: its description and the optional image
 * (JPEG bytes) attached to it.
 */
public class CreateTaskObject {

    private String taskDescription;
    private byte[] taskImage;

    public CreateTaskObject() {
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    public byte[] getTaskImage() {
        return taskImage;
    }

    public void setTaskImage(byte[] taskImage) {
        this.taskImage = taskImage;
    }
}
