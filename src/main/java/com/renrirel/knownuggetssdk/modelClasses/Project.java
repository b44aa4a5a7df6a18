package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A project of the organization (projects/<organization>/<id>).
 */
public class Project {

    private String name;

    public Project() {
    }

    public String getName() {
        return name;
    }
}
