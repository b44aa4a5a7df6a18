package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A notification of the user (notifications/<user>/<id>); from is the id of the sender. The key is
 * the child key, set by the reader.
 */
public class Notification {

    private String key;
    private String from;
    private String type;
    private String message;
    private long createdAt;
    private boolean read;
    private NuggetPayload nuggetPayload;

    public Notification() {
    }

    public String getKey() {
        return key;
    }

    public String getFrom() {
        return from;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public boolean isRead() {
        return read;
    }

    public NuggetPayload getNuggetPayload() {
        return nuggetPayload;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
