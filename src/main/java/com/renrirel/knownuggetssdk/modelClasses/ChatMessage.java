package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A chat message; the key is the child key, set by the reader.
 */
public class ChatMessage {

    private String key;
    private String from;
    private String to;
    private String message;
    private long timestamp;

    public ChatMessage() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
