package com.renrirel.knownuggetssdk.modelClasses;

/**
 * The remark and progress stored for one sub-task (taskProgress/<nugget>/<user>/<index>).
 */
public class TaskRemark {

    private String progress;
    private String remark;

    public TaskRemark() {
    }

    public String getProgress() {
        return progress;
    }

    public String getRemark() {
        return remark;
    }
}
