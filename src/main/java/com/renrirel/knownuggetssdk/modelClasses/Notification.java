package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A notification of the user (notifications/<user>/<id>); from is the id of the sender. The key is
 * the child key, set by the reader.
 */
public class Notification {

    private String key;
    private String from;

    public Notification() {
    }

    public String getKey() {
        return key;
    }

    public String getFrom() {
        return from;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
