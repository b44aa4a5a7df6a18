/*
 * Holds one organization setting: the buffer, in whole hours, before a task deadline within which
 * a warning is due.
 */
package com.renrirel.knownuggetssdk.modelClasses;

/**
 * The organization's task deadline setting (generalPreferences/taskDeadline).
 */
public class TaskDeadline {

    private int deadlineWarningBufferHours;

    public TaskDeadline() {
    }

    public int getDeadlineWarningBufferHours() {
        return deadlineWarningBufferHours;
    }
}
