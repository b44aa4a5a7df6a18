package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;

/**
 * One entry of a task-list payload (payload/complexTasks).
 */
public class TaskItem implements Serializable {

    public TaskItem() {
    }
}
