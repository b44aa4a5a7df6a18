package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A hot word of the organization (its explanation shown in nugget text).
 */
public class Hotword {

    private String key;
    private String value;

    public Hotword() {
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
