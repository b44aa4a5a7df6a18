package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A comment on a nugget, written by the user userId; the key is the child key, set by the reader.
 */
public class Comment {

    private String key;
    private String userId;
    private String comment;
    private long createdAt;

    public Comment() {
    }

    public String getUserId() {
        return userId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getComment() {
        return comment;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /** Comments are the same when their child keys are. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Comment && key != null && key.equals(((Comment) o).key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
