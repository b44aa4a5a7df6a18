package com.renrirel.knownuggetssdk.modelClasses;

/**
 * The remark and progress stored for one sub-task (taskProgress/<nugget>/<user>/<index>).
 */
public class TaskRemark {

    public TaskRemark() {
    }
}
