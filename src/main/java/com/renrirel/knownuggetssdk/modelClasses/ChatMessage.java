package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A chat message; the key is the child key, set by the reader.
 */
public class ChatMessage {

    private String key;

    public ChatMessage() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
