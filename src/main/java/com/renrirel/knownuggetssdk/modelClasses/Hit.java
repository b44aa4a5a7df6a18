package com.renrirel.knownuggetssdk.modelClasses;

/**
 * One search hit: _id is the id of the user found.
 */
public class Hit {

    private String _id;

    public Hit() {
    }

    public String get_id() {
        return _id;
    }
}
