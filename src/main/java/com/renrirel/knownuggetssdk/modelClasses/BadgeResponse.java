package com.renrirel.knownuggetssdk.modelClasses;

import java.util.List;

/**
 * Response to a badge request: the badges in results.
 */
public class BadgeResponse {

    private List<Badge> results;

    public BadgeResponse() {
    }

    public List<Badge> getResults() {
        return results;
    }
}
