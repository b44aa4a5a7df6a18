package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A tag of the organization.
 */
public class Tag {

    private String text;

    public Tag() {
    }

    public String getText() {
        return text;
    }
}
