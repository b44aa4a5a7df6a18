package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A hot word of the organization (its explanation shown in nugget text).
 */
public class Hotword {

    public Hotword() {
    }
}
