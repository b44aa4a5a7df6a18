package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A checklist of the organization; the key is the child key, set by the reader.
 */
public class Checklist {

    private String key;

    public Checklist() {
    }

    public void setKey(String key) {
        this.key = key;
    }
}
