package com.renrirel.knownuggetssdk.modelClasses;

/**
 * The status stored for one sub-task (taskProgress/<nugget>/<user>/<index>).
 */
public class TaskStatus {

    public TaskStatus() {
    }
}
