package com.renrirel.knownuggetssdk.modelClasses;

/**
 * An entry of a task's remark history (taskProgress/.../historyRemarks).
 */
public class HistoryRemark {

    private String userID;
    private String remarks;
    /**
     * the progress entered with the remark, e.g. "40"
     */
    private String progress;
    private long createdAt;

    public HistoryRemark() {
    }

    public String getRemarks() {
        return remarks;
    }

    public String getProgress() {
        return progress;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
