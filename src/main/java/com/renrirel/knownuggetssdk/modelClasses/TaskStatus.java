package com.renrirel.knownuggetssdk.modelClasses;

/**
 * The status stored for one sub-task (taskProgress/<nugget>/<user>/<index>).
 */
public class TaskStatus {

    /**
     * "Seen", "In Progress", "Paused" or "Done"
     */
    private String status;
    private long createdAt;

    public TaskStatus() {
    }

    public String getStatus() {
        return status;
    }
}
