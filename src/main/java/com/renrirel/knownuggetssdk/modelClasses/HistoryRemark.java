package com.renrirel.knownuggetssdk.modelClasses;

/**
 * An entry of a task's remark history (taskProgress/.../historyRemarks).
 */
public class HistoryRemark {

    public HistoryRemark() {
    }
}
