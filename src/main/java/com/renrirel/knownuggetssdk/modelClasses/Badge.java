package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A badge record (badges/<id>).
 */
public class Badge {

    public Badge() {
    }
}
