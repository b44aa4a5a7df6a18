/*
 * Records one remark in a shared history: a user ID, remark text, a progress value held as a
 * String and a long createdAt. After the no-argument constructor, every field is null or 0.
 * Without an equals override, two remarks match only when they are the same object.
 */
package com.renrirel.knownuggetssdk.modelClasses;

public class SharedHistoryRemark {
    private String userID;
    private String remarks;
    private String progress;
    private long createdAt;

    public SharedHistoryRemark() {
    }

    public SharedHistoryRemark(String userID, String remarks, String progress, long createdAt) {
        this.userID = userID;
        this.remarks = remarks;
        this.progress = progress;
        this.createdAt = createdAt;
    }

    public String getUserID() {
        return userID;
    }

    public String getRemarks() {
        return remarks;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getProgress() {
        return progress;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
