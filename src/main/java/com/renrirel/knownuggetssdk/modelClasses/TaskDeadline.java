package com.renrirel.knownuggetssdk.modelClasses;

/**
 * The organization's task deadline setting (generalPreferences/taskDeadline).
 */
public class TaskDeadline {

    public TaskDeadline() {
    }
}
